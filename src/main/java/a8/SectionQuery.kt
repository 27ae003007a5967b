package a8

import app.constants.DisplayOptions
import app.constants.SectionFilter
import app.json2.Profile2
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableAnyAdapter
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.json.writeAny

/**
 * The discovery section query: one page ([pageSize] games after [pageCursor]) of section
 * [sectionId], with the section filters of the device ([tertiaryFilters], [secondaryFilter]).
 * It answers the section's header ([Section.profile]: its title, id and subtitle).
 */
class SectionQuery(
    val sectionId: String,
    val pageCursor: String?,
    val pageSize: Int,
    val tertiaryFilters: SectionFilter,
    val secondaryFilter: SectionFilter,
) : Query<SectionQuery.Data> {

    data class Section(val profile: Profile2?)

    data class Data(val section: Section?) : Query.Data

    override fun id(): String = OPERATION_ID

    override fun document(): String = OPERATION_DOCUMENT

    override fun name(): String = OPERATION_NAME

    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        writer.name("sectionId").value(sectionId)
        writer.name("pageCursor")
        if (pageCursor == null) writer.nullValue() else writer.value(pageCursor)
        writer.name("pageSize").value(pageSize)
        writer.name("tertiaryFilters").writeAny(filterMap(tertiaryFilters))
        writer.name("secondaryFilter").writeAny(filterMap(secondaryFilter))
    }

    override fun adapter(): Adapter<Data> = DataAdapter

    override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Query").build()).build()

    /** Reads `{ section: { profile: { primaryText, secondaryText, extraText } } }` (a missing section is null). */
    object DataAdapter : Adapter<Data> {
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Data {
            var section: Section? = null
            reader.beginObject()
            while (reader.hasNext()) {
                if (reader.nextName() == "section") {
                    val tree = NullableAnyAdapter.fromJson(reader, customScalarAdapters) as Map<*, *>?
                    section = tree?.let { Section((it["profile"] as Map<*, *>?)?.let(::profileOf)) }
                } else {
                    reader.skipValue()
                }
            }
            reader.endObject()
            return Data(section)
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Data) {
            writer.beginObject()
            writer.name("section")
            val profile = value.section?.profile
            writer.writeAny(
                value.section?.let {
                    mapOf("profile" to profile?.let { p -> mapOf("primaryText" to p.primaryText, "secondaryText" to p.secondaryText, "extraText" to p.extraText) })
                },
            )
            writer.endObject()
        }

        private fun profileOf(map: Map<*, *>) =
            Profile2(map["primaryText"] as String? ?: "", map["secondaryText"] as String? ?: "", map["extraText"] as String?, null, null, null)
    }

    companion object {
        const val OPERATION_NAME = "DiscoverySection"
        const val OPERATION_DOCUMENT =
            "query DiscoverySection(\$sectionId: ID!, \$pageCursor: String, \$pageSize: Int!, " +
                "\$tertiaryFilters: SectionFilter, \$secondaryFilter: SectionFilter) { section(id: \$sectionId, " +
                "after: \$pageCursor, first: \$pageSize, filters: \$tertiaryFilters, filter: \$secondaryFilter) " +
                "{ profile { primaryText secondaryText extraText } } }"
        val OPERATION_ID: String by lazy {
            java.security.MessageDigest.getInstance("SHA-256").digest(OPERATION_DOCUMENT.toByteArray())
                .joinToString("") { "%02x".format(it) }
        }

        /** A section filter as GraphQL input (absent fields left out). */
        fun filterMap(filter: SectionFilter): Map<String, Any?> = buildMap {
            present(filter.section)?.let { put("section", it.name) }
            present(filter.contentTypes)?.let { put("contentTypes", it.map { type -> type.name }) }
            present(filter.pagination)?.let { p -> put("pagination", buildMap { present(p.count)?.let { put("count", it) } }) }
            present(filter.displayOptions)?.let { put("displayOptions", displayMap(it)) }
        }

        private fun displayMap(options: DisplayOptions): Map<String, Any?> = buildMap {
            present(options.artworkType)?.let { put("artworkType", it.name) }
            present(options.layoutStyle)?.let { put("layoutStyle", it.name) }
            present(options.showTitles)?.let { put("showTitles", it) }
            present(options.artworkSize)?.let { put("artworkSize", it.name) }
        }

        private fun <T> present(value: Optional<T>?): T? = (value as? Optional.Present<T>)?.value
    }
}
