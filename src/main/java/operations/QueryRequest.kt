package operations

import app.graphql.operation.mapAdapter
import app.graphql.operation.rootOf
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * The save answer: [typename] says which of the parts is there — the new cloud version ([onSuccess]),
 * the cloud's newer copy ([onConflict]) or the server's message ([onServerError]); the error types carry nothing.
 */
data class QueryPayload(
    val typename: String,
    val onSuccess: OnSuccess?,
    val onConflict: OnConflict?,
    val onServerError: OnServerError?,
) {
    data class Snapshot(val id: String?, val updatedAt: String?, val content: Content?)
    data class Content(val data: String?)
    data class SavedSlot(val snapshot: Snapshot?)
    data class SaveResult(val slot: SavedSlot?)
    data class OnSuccess(val saveResult: SaveResult?)
    data class Conflict(val serverSnapshot: Snapshot?)
    data class OnConflict(val conflict: Conflict?)
    data class OnServerError(val message: String?)
}

/**
 * Saves [data] as slot [slotId] of the profile [profileGuid], based on the cloud version [baseVersion] (null: the
 * slot was never read from the cloud); [checksum] is the CRC32 of the data.
 */
class QueryRequest(
    val slotId: String,
    val baseVersion: String?,
    val data: String,
    val checksum: String,
    val profileGuid: String? = null,
) : Mutation<QueryRequest.Data> {
    class Data(val payload: QueryPayload?) : Mutation.Data

    override fun name(): String = OPERATION
    override fun id(): String = OPERATION
    override fun document(): String =
        "mutation $OPERATION(\$profileGuid: String, \$slotId: String!, \$baseVersion: String, \$data: String!, \$checksum: String!) " +
            "{ $ROOT(profileGuid: \$profileGuid, slotId: \$slotId, baseVersion: \$baseVersion, data: \$data, checksum: \$checksum) " +
            "{ __typename ... on SaveSlotSuccess { version updatedAt } ... on SaveSlotConflict { version data updatedAt } " +
            "... on ServerError { message } } }"

    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        if (profileGuid != null) writer.name("profileGuid").value(profileGuid)
        writer.name("slotId").value(slotId)
        writer.name("baseVersion")
        if (baseVersion == null) writer.nullValue() else writer.value(baseVersion)
        writer.name("data").value(data)
        writer.name("checksum").value(checksum)
    }

    override fun rootField() = rootOf("Mutation")

    override fun adapter(): Adapter<Data> = mapAdapter(ROOT, { m -> Data(m?.let(::payload)) }) { d -> d.payload?.let(::toMap) }

    private fun payload(m: Map<*, *>): QueryPayload {
        val typename = m["__typename"].toString()
        val snapshot = QueryPayload.Snapshot(m["version"]?.toString(), m["updatedAt"]?.toString(), QueryPayload.Content(m["data"]?.toString()))
        return QueryPayload(
            typename,
            if (typename == SUCCESS) QueryPayload.OnSuccess(QueryPayload.SaveResult(QueryPayload.SavedSlot(snapshot))) else null,
            if (typename == CONFLICT) QueryPayload.OnConflict(QueryPayload.Conflict(snapshot)) else null,
            m["message"]?.let { QueryPayload.OnServerError(it.toString()) },
        )
    }

    private fun toMap(p: QueryPayload): Map<String, Any?> {
        val snapshot = p.onSuccess?.saveResult?.slot?.snapshot ?: p.onConflict?.conflict?.serverSnapshot
        return mapOf(
            "__typename" to p.typename, "version" to snapshot?.id, "updatedAt" to snapshot?.updatedAt,
            "data" to snapshot?.content?.data, "message" to p.onServerError?.message,
        )
    }

    companion object {
        const val OPERATION = "SaveSlot"
        const val ROOT = "saveSlot"
        private const val SUCCESS = "SaveSlotSuccess"
        private const val CONFLICT = "SaveSlotConflict"
    }
}
