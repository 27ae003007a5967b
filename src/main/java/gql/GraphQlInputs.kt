package gql

import com.apollographql.apollo3.api.Optional
import java.lang.reflect.Modifier

/**
 * Writes the game-detail requests' input objects as GraphQL variables: a given field
 * (Optional.Present) is written with its value, an absent one is left out, an enum by its name,
 * lists item by item, and an input object as the map of its fields.
 */
object GraphQlInputs {
    fun valueOf(value: Any?): Any? = when (value) {
        null, is String, is Number, is Boolean -> value
        is Optional.Present<*> -> valueOf(value.value)
        is Optional.Absent -> null
        is Enum<*> -> value.name
        is List<*> -> value.map { valueOf(it) }
        is Map<*, *> -> value.mapValues { valueOf(it.value) }
        else -> buildMap<String, Any?> {
            for (field in value.javaClass.declaredFields) {
                if (Modifier.isStatic(field.modifiers) || Modifier.isTransient(field.modifiers) || field.isSynthetic) continue
                field.isAccessible = true
                val fieldValue = field.get(value)
                if (fieldValue is Optional.Absent) continue
                put(field.name, valueOf(fieldValue))
            }
        }
    }
}
