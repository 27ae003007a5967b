package app.review

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableAnyAdapter
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.json.writeAny
import com.netflix.nfgsdk.internal.graphql.data.NgpLoginConfigurationQuery

/**
 * The login-form configuration query (NgpLoginConfiguration, schema [version]): answers
 * `{ngpLoginConfiguration: {recaptcha: {siteKey, timeout}}, loginOptions: [..]}`.
 */
class UpdateTask(val version: Int) : Query<NgpLoginConfigurationQuery.Data> {
    override fun id(): String = NAME
    override fun name(): String = NAME
    override fun document(): String =
        "query $NAME(\$version: Int!) { ngpLoginConfiguration(version: \$version) { recaptcha { siteKey timeout } } loginOptions }"

    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        writer.name("version").value(version)
    }

    override fun adapter(): Adapter<NgpLoginConfigurationQuery.Data> = DataAdapter
    override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Query").build()).build()

    /** Reads the configuration from the answer's JSON object. */
    object DataAdapter : Adapter<NgpLoginConfigurationQuery.Data> {
        @Suppress("UNCHECKED_CAST")
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): NgpLoginConfigurationQuery.Data {
            val root = NullableAnyAdapter.fromJson(reader, customScalarAdapters) as Map<String, Any?>?
            val config = root?.get("ngpLoginConfiguration") as Map<String, Any?>?
            val recaptcha = config?.get("recaptcha") as Map<String, Any?>?
            return (
                NgpLoginConfigurationQuery.Data(
                    config?.let {
                        NgpLoginConfigurationQuery.Data.NgpLoginConfiguration(
                            recaptcha?.let { r ->
                                NgpLoginConfigurationQuery.Data.Recaptcha(r["siteKey"] as String?, (r["timeout"] as Number?)?.toInt() ?: 0)
                            }
                        )
                    },
                    (root?.get("loginOptions") as List<Any?>?)?.map { it.toString() },
                )
            )
        }

        @OptIn(com.apollographql.apollo3.annotations.ApolloInternal::class)
        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: NgpLoginConfigurationQuery.Data) {
            val recaptcha = value.ngpLoginConfiguration?.recaptcha
            writer.writeAny(
                mapOf(
                    "ngpLoginConfiguration" to value.ngpLoginConfiguration?.let {
                        mapOf("recaptcha" to recaptcha?.let { r -> mapOf("siteKey" to r.siteKey, "timeout" to r.timeout) })
                    },
                    "loginOptions" to value.loginOptions,
                )
            )
        }
    }

    companion object {
        const val NAME = "NgpLoginConfiguration"
    }
}
