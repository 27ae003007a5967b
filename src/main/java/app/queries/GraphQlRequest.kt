package app.queries

import app.constants.UserData
import app.settings.NestedValue
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.json.writeAny
import com.apollographql.apollo3.api.NullableStringAdapter
import app.discovery.DiscoveryPlacement
import app.json.adapters.ValueWrapperAdapter2

/**
 * The device-settings query (UserInfoAgent's fetch): sends the device's details and answers the
 * settings the gateway keeps for it, with where the games menu shows before play ([ValueWrapper], read into [NestedValue] by the first commit's adapters).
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

    /**
     * Reads the answer with the first commit's adapters: ValueWrapperAdapter2 (the data object's one
     * field) and MultiFieldAdapter (the settings: FlagsJsonAdapter's shared sign-out, RecordAdapter's
     * usage limits, SwitchingJsonAdapter's account state and profile-gate enums, four flags). Their
     * field names are hidden strings: the gateway answers the fields in the order the selection names
     * them. A data object without settings fails the read, as ValueWrapperAdapter2 makes it fail.
     * The discovery placement (named, selected first) is read before them; an unknown one is none.
     */
    object DataAdapter : Adapter<ValueWrapper> {
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ValueWrapper {
            reader.beginObject()
            reader.nextName()
            val placement = NullableStringAdapter.fromJson(reader, customScalarAdapters)
            val settings = ValueWrapperAdapter2.fromJson(reader, customScalarAdapters).value
            reader.endObject()
            return ValueWrapper(settings.copy(discoveryPlacement = DiscoveryPlacement.values().firstOrNull { it.name == placement }))
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ValueWrapper) {
            val settings = value.value
            writer.beginObject().name(PLACEMENT_FIELD)
            NullableStringAdapter.toJson(writer, customScalarAdapters, settings?.discoveryPlacement?.name)
            if (settings != null) {
                ValueWrapperAdapter2.toJson(writer, customScalarAdapters, app.model.ValueWrapper(settings))
            } else {
                writer.name(ValueWrapperAdapter2.NAMES[0]).nullValue()
            }
            writer.endObject()
        }
    }

    companion object {
        const val OPERATION_NAME = "DeviceSettings"
        const val VARIABLE_NAME = "device"
        const val RESPONSE_FIELD = "deviceSettings"
        const val PLACEMENT_FIELD = "discoveryPlacement"
        const val OPERATION_DOCUMENT =
            "query DeviceSettings(\$device: DeviceDetails) { discoveryPlacement(device: \$device) deviceSettings(device: \$device) " +
                "{ logout { loggedOut sessionExpired forced users } limits { maxStreams maxDownloads maxPCLimits maxMobile " +
                "startedStreams startedDownloads } state gate flagOne flagTwo flagThree flagFour } }"
        val OPERATION_ID: String by lazy {
            java.security.MessageDigest.getInstance("SHA-256").digest(OPERATION_DOCUMENT.toByteArray())
                .joinToString("") { "%02x".format(it) }
        }
    }
}
