package operations

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableAnyAdapter
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

/**
 * The list query ListFetcher runs: the first [count] items of the list, each item's node as the
 * server sends it (a JSON object read as maps and lists); [profileGuid], when given, names the profile whose
 * list it is (the cloud-save slot list).
 */
class UpdateTask(val count: Int, val profileGuid: String? = null) : Query<UpdateTask.Data> {

    data class Data(val items: List<ListItem>?) : Query.Data

    override fun id(): String = OPERATION_ID

    override fun document(): String = OPERATION_DOCUMENT

    override fun name(): String = OPERATION_NAME

    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        writer.name("count")
        writer.value(count)
        if (profileGuid != null) writer.name("profileGuid").value(profileGuid)
    }

    override fun adapter(): Adapter<Data> = DataAdapter.obj()

    override fun rootField(): CompiledField =
        CompiledField.Builder("data", ObjectType.Builder("Query").build()).build()

    override fun equals(other: Any?): Boolean = other is UpdateTask && other.count == count && other.profileGuid == profileGuid

    override fun hashCode(): Int = count

    override fun toString(): String = "UpdateTask(count=$count)"

    /** Reads and writes [Data]: {"items": [{"node": ...}, ...]}. */
    object DataAdapter : Adapter<Data> {
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Data {
            var items: List<ListItem>? = null
            while (true) {
                when (reader.selectName(listOf("items"))) {
                    0 -> items = ItemAdapter.obj().list().nullable().fromJson(reader, customScalarAdapters)
                    else -> return Data(items)
                }
            }
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Data) {
            writer.name("items")
            ItemAdapter.obj().list().nullable().toJson(writer, customScalarAdapters, value.items)
        }
    }

    /** Reads and writes one [ListItem]: {"node": ...}. */
    object ItemAdapter : Adapter<ListItem> {
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ListItem {
            var node: Any? = null
            while (true) {
                when (reader.selectName(listOf("node"))) {
                    0 -> node = NullableAnyAdapter.fromJson(reader, customScalarAdapters)
                    else -> return ListItem(node)
                }
            }
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ListItem) {
            writer.name("node")
            NullableAnyAdapter.toJson(writer, customScalarAdapters, value.node)
        }
    }

    companion object {
        const val OPERATION_NAME: String = "UpdateTask"
        const val OPERATION_DOCUMENT: String = "query UpdateTask(\$count: Int!, \$profileGuid: String) { items(first: \$count, profileGuid: \$profileGuid) { node } }"
        const val OPERATION_ID: String = OPERATION_NAME
    }
}
