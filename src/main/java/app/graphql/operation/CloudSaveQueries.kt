package app.graphql.operation

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.AnyAdapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

/** A cloud copy of a slot as the backend answers it: its version ([name]), data ([image]) and save time ([id]). */
data class SlotSnapshotProfile(val name: String?, val image: Value?, val id: String?) {
    data class Value(val value: String?)
}

data class SnapshotEntry(val profile: SlotSnapshotProfile?)
data class SnapshotResult(val entry: SnapshotEntry?)
data class SlotErrorBody(val message: String?)

/** The read answer: [typename] says whether [result] holds the cloud copy, or the cloud holds none, or [error]. */
data class ProfileRecord(val typename: String, val result: SnapshotResult?, val error: SlotErrorBody?)

class ProfileQueryData(val record: ProfileRecord?) : Query.Data

/** The delete answer: deleted ([basic]: the slot and the version deleted), a newer cloud copy ([detailed]), none, or [error]. */
data class RecordModel(
    val typename: String,
    val basic: Pair<String?, String?>?,
    val detailed: SnapshotResult?,
    val error: SlotErrorBody?,
)

class RecordQueryData(val record: RecordModel?) : Query.Data

/** Reads the cloud copy of [slotId] of the profile [profileGuid]. */
class ProfileQuery(val slotId: String, val profileGuid: String? = null) : Query<ProfileQueryData> {
    override fun name(): String = OPERATION
    override fun id(): String = OPERATION
    override fun document(): String =
        "query $OPERATION(\$profileGuid: String, \$slotId: String!) { $ROOT(profileGuid: \$profileGuid, slotId: \$slotId) " +
            "{ __typename ... on SlotSnapshot { version data updatedAt } ... on SlotError { message } } }"

    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) =
        slotVariables(writer, profileGuid, slotId, null, false)

    override fun rootField(): CompiledField = rootOf("Query")

    override fun adapter(): Adapter<ProfileQueryData> = mapAdapter(ROOT, { ProfileQueryData(it?.let(::record)) }) { it.record?.let(::toMap) }

    private fun record(m: Map<*, *>) = ProfileRecord(m["__typename"].toString(), snapshot(m), error(m))

    private fun toMap(r: ProfileRecord): Map<String, Any?> = mapOf("__typename" to r.typename) + snapshotMap(r.result) + errorMap(r.error)

    companion object {
        const val OPERATION = "ReadSlot"
        const val ROOT = "slot"
    }
}

/** Deletes [slotId] of the profile [profileGuid], based on the cloud version [baseVersion] (null: none known). */
class RecordQuery(val slotId: String, val baseVersion: String?, val profileGuid: String? = null) : Query<RecordQueryData> {
    override fun name(): String = OPERATION
    override fun id(): String = OPERATION
    override fun document(): String =
        "mutation $OPERATION(\$profileGuid: String, \$slotId: String!, \$baseVersion: String) { $ROOT(profileGuid: \$profileGuid, " +
            "slotId: \$slotId, baseVersion: \$baseVersion) { __typename ... on DeleteSlotSuccess { slotId version } " +
            "... on DeleteSlotConflict { version data updatedAt } ... on SlotError { message } } }"

    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) =
        slotVariables(writer, profileGuid, slotId, baseVersion, true)

    override fun rootField(): CompiledField = rootOf("Mutation")

    override fun adapter(): Adapter<RecordQueryData> = mapAdapter(ROOT, { RecordQueryData(it?.let(::record)) }) { it.record?.let(::toMap) }

    private fun record(m: Map<*, *>) = RecordModel(
        m["__typename"].toString(),
        if (m.containsKey("slotId")) Pair(m["slotId"]?.toString(), m["version"]?.toString()) else null,
        snapshot(m),
        error(m),
    )

    private fun toMap(r: RecordModel): Map<String, Any?> = mapOf("__typename" to r.typename) +
        (r.basic?.let { mapOf("slotId" to it.first, "version" to it.second) } ?: emptyMap()) + snapshotMap(r.detailed) + errorMap(r.error)

    companion object {
        const val OPERATION = "DeleteSlot"
        const val ROOT = "deleteSlot"
    }
}

// What the cloud-save operations share: their variables, root field and a JSON-map adapter of their answer.

internal fun slotVariables(writer: JsonWriter, profileGuid: String?, slotId: String, baseVersion: String?, withBase: Boolean) {
    if (profileGuid != null) writer.name("profileGuid").value(profileGuid)
    writer.name("slotId").value(slotId)
    if (withBase) {
        writer.name("baseVersion")
        if (baseVersion == null) writer.nullValue() else writer.value(baseVersion)
    }
}

internal fun rootOf(type: String): CompiledField = CompiledField.Builder("data", ObjectType.Builder(type).build()).build()

internal fun <D : Operation.Data> mapAdapter(root: String, read: (Map<*, *>?) -> D, write: (D) -> Map<String, Any?>?): Adapter<D> =
    object : Adapter<D> {
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): D =
            read((AnyAdapter.fromJson(reader, customScalarAdapters) as? Map<*, *>)?.get(root) as? Map<*, *>)

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: D) =
            AnyAdapter.toJson(writer, customScalarAdapters, mapOf(root to write(value)))
    }

internal fun snapshot(m: Map<*, *>): SnapshotResult? =
    if (m.containsKey("data") || m.containsKey("updatedAt")) {
        SnapshotResult(SnapshotEntry(SlotSnapshotProfile(
            m["version"]?.toString(), SlotSnapshotProfile.Value(m["data"]?.toString()), m["updatedAt"]?.toString(),
        )))
    } else {
        null
    }

internal fun snapshotMap(r: SnapshotResult?): Map<String, Any?> = r?.entry?.profile?.let {
    mapOf("version" to it.name, "data" to it.image?.value, "updatedAt" to it.id)
} ?: emptyMap()

internal fun error(m: Map<*, *>): SlotErrorBody? = m["message"]?.let { SlotErrorBody(it.toString()) }

internal fun errorMap(e: SlotErrorBody?): Map<String, Any?> = e?.let { mapOf("message" to it.message) } ?: emptyMap()
