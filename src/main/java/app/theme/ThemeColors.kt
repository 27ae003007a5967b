package app.theme

import java.lang.reflect.Method

/** Reflection helper: finds a (possibly non-public) method up a class's hierarchy. */
object ThemeColors {
    @JvmStatic
    fun findMethod(type: Class<*>, name: String, parameterTypes: Array<Class<*>>): Method {
        var current: Class<*>? = type
        while (current != null) {
            try {
                return current.getDeclaredMethod(name, *parameterTypes).apply { isAccessible = true }
            } catch (e: NoSuchMethodException) {
                current = current.superclass
            }
        }
        throw NoSuchMethodException("Method " + name + " with parameters " + parameterTypes.contentToString() + " not found in " + type)
    }
}
