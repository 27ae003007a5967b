package app.graphql.query

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.AnyAdapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

/** An achievement's texts and images as the backend defines them. */
data class AchievementDetails(
    val displayedDescription: String?,
    val lockedDescription: String?,
    val lockedIcon: String?,
    val displayedIcon: Any?,
    val completedIcon: Any?,
    val descriptionLink: Int?,
    val timeToComplete: Any?,
)

data class AchievementDefinition(val details: AchievementDetails?)

/** When the achievement was unlocked (and removed again, if it was). */
data class UnlockedState(val dateUnlocked: Any?, val dateRemoved: Any?)

/** Whether the locked achievement can be unlocked now. */
data class LockedState(val enabled: Boolean?)

/** The lock state: [typename] says which of [unlocked] and [locked] it is. */
data class LockStateValue(val typename: String, val unlocked: UnlockedState?, val locked: LockedState?)

data class LockState(val state: LockStateValue)

/** One achievement of the profile: its name, lock state and definition. */
data class AchievementNode(val id: String, val lockState: LockState, val definition: AchievementDefinition?)

data class AchievementEdge(val node: AchievementNode)

/** The achievements of the game for the profile the request is sent for, from [offset] on. */
class AchievementsQuery(val offset: Int) : Query<AchievementsQuery.Data> {
    class Data(val edges: List<AchievementEdge>?) : Query.Data

    override fun name(): String = OPERATION

    override fun id(): String = OPERATION

    override fun document(): String =
        "query $OPERATION(\$offset: Int!) { $ROOT(offset: \$offset) { edges { node { id " +
            "lockState { state { __typename ... on AchievementUnlocked { dateUnlocked dateRemoved } ... on AchievementLocked { enabled } } } " +
            "definition { details { displayedDescription lockedDescription lockedIcon displayedIcon completedIcon descriptionLink timeToComplete } } } } } }"

    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        writer.name("offset").value(offset)
    }

    override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Query").build()).build()

    override fun adapter(): Adapter<Data> = object : Adapter<Data> {
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Data {
            val data = AnyAdapter.fromJson(reader, customScalarAdapters) as? Map<*, *>
            val edges = ((data?.get(ROOT) as? Map<*, *>)?.get("edges") as? List<*>)?.mapNotNull { edge ->
                val node = (edge as? Map<*, *>)?.get("node") as? Map<*, *> ?: return@mapNotNull null
                val state = ((node["lockState"] as? Map<*, *>)?.get("state") as? Map<*, *>).orEmpty()
                val typename = state["__typename"]?.toString().orEmpty()
                val details = ((node["definition"] as? Map<*, *>)?.get("details") as? Map<*, *>)?.let {
                    AchievementDetails(
                        it["displayedDescription"] as? String, it["lockedDescription"] as? String, it["lockedIcon"] as? String,
                        it["displayedIcon"], it["completedIcon"], (it["descriptionLink"] as? Number)?.toInt(), it["timeToComplete"],
                    )
                }
                AchievementEdge(
                    AchievementNode(
                        node["id"].toString(),
                        LockState(
                            LockStateValue(
                                typename,
                                if (state.containsKey("dateUnlocked")) UnlockedState(state["dateUnlocked"], state["dateRemoved"]) else null,
                                if (state.containsKey("enabled")) LockedState(state["enabled"] as? Boolean) else null,
                            ),
                        ),
                        details?.let { AchievementDefinition(it) },
                    ),
                )
            }
            return Data(edges)
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Data) {
            val edges = value.edges?.map { edge ->
                val node = edge.node
                val state = node.lockState.state
                val stateFields = mutableMapOf<String, Any?>("__typename" to state.typename)
                state.unlocked?.let { stateFields["dateUnlocked"] = it.dateUnlocked; stateFields["dateRemoved"] = it.dateRemoved }
                state.locked?.let { stateFields["enabled"] = it.enabled }
                val details = node.definition?.details?.let {
                    mapOf(
                        "displayedDescription" to it.displayedDescription, "lockedDescription" to it.lockedDescription,
                        "lockedIcon" to it.lockedIcon, "displayedIcon" to it.displayedIcon, "completedIcon" to it.completedIcon,
                        "descriptionLink" to it.descriptionLink, "timeToComplete" to it.timeToComplete,
                    )
                }
                mapOf("node" to mapOf("id" to node.id, "lockState" to mapOf("state" to stateFields), "definition" to details?.let { mapOf("details" to it) }))
            }
            AnyAdapter.toJson(writer, customScalarAdapters, mapOf(ROOT to mapOf("edges" to edges)))
        }
    }

    companion object {
        const val OPERATION = "Achievements"
        const val ROOT = "achievements"
    }
}
