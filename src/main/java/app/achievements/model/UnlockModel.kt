package app.achievements.model

import app.constants.AchievementDao
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.AnyAdapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

/** An achievement the backend unlocked: its name and when it was unlocked (an ISO-8601 date-time). */
data class UnlockedAchievementRef(val id: String, val timestamp: Any?)

/** The message of a refused or deferred unlock, with the achievement it is about. */
data class UnlockCaptionRef(val achievementId: String?, val message: String?)

/**
 * One item of the unlock answer (the shrunk name of the first commit): [__typename] says which it is, a success
 * with the unlocked [achievement], or a refusal / deferral with its [caption].
 */
data class Priority(val __typename: String, val achievement: UnlockedAchievementRef?, val caption: UnlockCaptionRef?)

/** The unlock mutation's data: one item per requested achievement. */
class UnlockResponseData(val items: List<Priority>?) : Mutation.Data

/** Unlocks [achievements] for the profile the request is sent for. */
class UnlockRequest(val achievements: List<AchievementDao>) : Mutation<UnlockResponseData> {
    override fun name(): String = OPERATION

    override fun id(): String = OPERATION

    override fun document(): String =
        "mutation $OPERATION(\$achievements: [AchievementUnlockInput!]!) { $ROOT(achievements: \$achievements) { " +
            "__typename ... on AchievementUnlockSuccess { achievement { id dateUnlocked } } " +
            "... on AchievementUnlockRejected { achievementId message } ... on AchievementUnlockDeferred { achievementId message } } }"

    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        writer.name("achievements")
        AnyAdapter.toJson(writer, customScalarAdapters, achievements.map { mapOf("achievementId" to it.achievementId, "requestId" to it.requestId) })
    }

    override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Mutation").build()).build()

    override fun adapter(): Adapter<UnlockResponseData> = object : Adapter<UnlockResponseData> {
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): UnlockResponseData {
            val data = AnyAdapter.fromJson(reader, customScalarAdapters) as? Map<*, *>
            val items = (data?.get(ROOT) as? List<*>)?.mapNotNull { item ->
                val fields = item as? Map<*, *> ?: return@mapNotNull null
                val achievement = (fields["achievement"] as? Map<*, *>)?.let { UnlockedAchievementRef(it["id"].toString(), it["dateUnlocked"]) }
                val caption = if (fields.containsKey("achievementId") || fields.containsKey("message")) {
                    UnlockCaptionRef(fields["achievementId"] as? String, fields["message"] as? String)
                } else {
                    null
                }
                Priority(fields["__typename"].toString(), achievement, caption)
            }
            return UnlockResponseData(items)
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: UnlockResponseData) {
            val items = value.items?.map { item ->
                mapOf(
                    "__typename" to item.__typename,
                    "achievement" to item.achievement?.let { mapOf("id" to it.id, "dateUnlocked" to it.timestamp) },
                    "achievementId" to item.caption?.achievementId,
                    "message" to item.caption?.message,
                )
            }
            AnyAdapter.toJson(writer, customScalarAdapters, mapOf(ROOT to items))
        }
    }

    companion object {
        const val OPERATION = "UnlockAchievements"
        const val ROOT = "unlockAchievements"
    }
}
