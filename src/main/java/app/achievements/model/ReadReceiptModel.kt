package app.achievements.model

import app.constants.ReadReceiptRecord
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.AnyAdapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

/** An achievement the backend marked as seen: its name and when (an ISO-8601 date-time). */
data class IllustrationRef(val id: String, val timestamp: Any?)

/** The message of a refused receipt, with the achievement it is about. */
typealias CaptionRef = UnlockCaptionRef

/** The message of a deferred receipt. */
data class FootnoteRef(val message: String?)

/** One item of the read-receipt answer: a success with the [achievement], or a refusal / deferral. */
data class Chapter(val __typename: String, val achievement: IllustrationRef?, val caption: CaptionRef?, val footnote: FootnoteRef?)

/** The read-receipt mutation's data: one item per achievement. */
class ReadReceiptResponseData(val items: List<Chapter>?) : Mutation.Data

/** Tells the backend the player has seen the unlocked [requests] achievements. */
class ReadReceiptRequest(val requests: List<ReadReceiptRecord>) : Mutation<ReadReceiptResponseData> {
    override fun name(): String = OPERATION

    override fun id(): String = OPERATION

    override fun document(): String =
        "mutation $OPERATION(\$achievements: [AchievementReadReceiptInput!]!) { $ROOT(achievements: \$achievements) { " +
            "__typename ... on AchievementReadReceiptSuccess { achievement { id dateRead } } " +
            "... on AchievementUnlockRejected { achievementId message } ... on AchievementReadReceiptDeferred { achievementId message } } }"

    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        writer.name("achievements")
        AnyAdapter.toJson(writer, customScalarAdapters, requests.map { mapOf("achievementId" to it.achievementId, "requestId" to it.requestId) })
    }

    override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Mutation").build()).build()

    override fun adapter(): Adapter<ReadReceiptResponseData> = object : Adapter<ReadReceiptResponseData> {
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ReadReceiptResponseData {
            val data = AnyAdapter.fromJson(reader, customScalarAdapters) as? Map<*, *>
            val items = (data?.get(ROOT) as? List<*>)?.mapNotNull { item ->
                val fields = item as? Map<*, *> ?: return@mapNotNull null
                val achievement = (fields["achievement"] as? Map<*, *>)?.let { IllustrationRef(it["id"].toString(), it["dateRead"]) }
                val caption = if (fields.containsKey("achievementId")) UnlockCaptionRef(fields["achievementId"] as? String, fields["message"] as? String) else null
                val footnote = if (fields.containsKey("message")) FootnoteRef(fields["message"] as? String) else null
                Chapter(fields["__typename"].toString(), achievement, caption, footnote)
            }
            return ReadReceiptResponseData(items)
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ReadReceiptResponseData) {
            val items = value.items?.map { item ->
                mapOf(
                    "__typename" to item.__typename,
                    "achievement" to item.achievement?.let { mapOf("id" to it.id, "dateRead" to it.timestamp) },
                    "achievementId" to item.caption?.achievementId,
                    "message" to (item.caption?.message ?: item.footnote?.message),
                )
            }
            AnyAdapter.toJson(writer, customScalarAdapters, mapOf(ROOT to items))
        }
    }

    companion object {
        const val OPERATION = "SendAchievementReadReceipts"
        const val ROOT = "sendAchievementReadReceipts"
    }
}
