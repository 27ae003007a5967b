package registry

/** One registered conversion of a registry: from [base] (the resource class) to [sub] (the class it becomes). */
class ClassPair(@JvmField val base: Class<*>, @JvmField val sub: Class<*>)
