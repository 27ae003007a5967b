package app.helpers

import com.apollographql.apollo3.api.json.JsonReader

/** Reading helpers of the codecs' enum adapters. */
object AdapterHelpers {
    /**
     * Reads the string at the reader's position (an enum's wire value); a null there is refused,
     * naming the type and the field.
     */
    @JvmStatic
    fun readString(context: Any?, reader: JsonReader, typeName: String, fieldName: String): String =
        reader.nextString() ?: throw IllegalStateException(typeName + fieldName)
}
