package app.queries

import app.constants.UserData
import app.settings.NestedValue
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.AnyAdapter
import com.apollographql.apollo3.api.NullableAnyAdapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.json.writeAny
import com.google.gson.Gson

/**
 * The device-settings query (UserInfoAgent's fetch): sends the device's details and answers the
 * settings the gateway keeps for it ([ValueWrapper], read into [NestedValue]).
 */
class GraphQlRequest(val userData: UserData) : Query<ValueWrapper> {

    override fun id(): String = OPERATION_ID

    override fun document(): String = OPERATION_DOCUMENT

    override fun name(): String = OPERATION_NAME

    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        val device = userData.device
        if (device is Optional.Present) {
            writer.name(VARIABLE_NAME)
            val details = device.value
            if (details == null) {
                writer.nullValue()
            } else {
                writer.beginObject()
                fun field(name: String, value: Optional<*>) {
                    if (value is Optional.Present) {
                        writer.name(name)
                        writer.writeAny(value.value)
                    }
                }
                field("screenDensityDpi", details.screenDensityDpi)
                field("manufacturer", details.manufacturer)
                field("model", details.model)
                field("sdkVersion", details.sdkVersion)
                field("systemPropertyA", details.systemPropertyA)
                field("systemPropertyB", details.systemPropertyB)
                field("deviceAuthCode", details.deviceAuthCode)
                field("deviceIdentity", details.deviceIdentity)
                writer.endObject()
            }
        }
    }

    override fun adapter(): Adapter<ValueWrapper> = DataAdapter

    override fun rootField(): CompiledField =
        CompiledField.Builder("data", com.apollographql.apollo3.api.ObjectType.Builder("Query").build()).build()

    /** Reads `{ deviceSettings: {...} }`; the settings object is read into [NestedValue] (absent parts null). */
    object DataAdapter : Adapter<ValueWrapper> {
        private val gson = Gson()

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ValueWrapper {
            var value: NestedValue? = null
            reader.beginObject()
            while (reader.hasNext()) {
                if (reader.nextName() == RESPONSE_FIELD) {
                    val tree = NullableAnyAdapter.fromJson(reader, customScalarAdapters)
                    value = if (tree == null) null else gson.fromJson(gson.toJson(tree), NestedValue::class.java)
                } else {
                    reader.skipValue()
                }
            }
            reader.endObject()
            return ValueWrapper(value)
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ValueWrapper) {
            writer.beginObject()
            writer.name(RESPONSE_FIELD)
            if (value.value == null) writer.nullValue()
            else AnyAdapter.toJson(writer, customScalarAdapters, gson.fromJson(gson.toJson(value.value), Map::class.java))
            writer.endObject()
        }
    }

    companion object {
        const val OPERATION_NAME = "DeviceSettings"
        const val VARIABLE_NAME = "device"
        const val RESPONSE_FIELD = "deviceSettings"
        const val OPERATION_DOCUMENT =
            "query DeviceSettings(\$device: DeviceDetails) { deviceSettings(device: \$device) " +
                "{ logout limits state gate flagOne flagTwo flagThree flagFour } }"
        val OPERATION_ID: String by lazy {
            java.security.MessageDigest.getInstance("SHA-256").digest(OPERATION_DOCUMENT.toByteArray())
                .joinToString("") { "%02x".format(it) }
        }
    }
}
