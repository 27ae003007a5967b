package app.json2

import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import b1.j_2
import f1.e_2
import f1.f_2

/**
 * Reads and writes an [Attachments] (a leaderboard: its summary and its entries) from the fields of
 * the object being read, as the fragment readers do after rewinding it.
 */
object AttachmentsAdapter {
    @JvmField
    val NAMES: List<String> = listOf(StringTable.decode(""), StringTable.decode(""))

    fun read(reader: e_2, context: j_2): Attachments {
        var summary: Attachments.Summary? = null
        var entries: List<Entry>? = null
        while (true) {
            when (reader.w(NAMES)) {
                0 -> summary = b1.c.b(b1.c.c(SummaryAdapter, true)).fromJson(reader, context)
                1 -> entries = b1.c.b(b1.c.a(b1.c.c(EntryAdapter, true))).fromJson(reader, context)
                else -> return Attachments(summary, entries)
            }
        }
    }

    fun read(reader: JsonReader, context: CustomScalarAdapters): Attachments = read(e_2.of(reader), j_2.of(context))

    fun write(writer: f_2, context: j_2, value: Attachments) {
        writer.y(NAMES[0])
        b1.c.b(b1.c.c(SummaryAdapter, true)).toJson(writer, context, value.summary)
        writer.y(NAMES[1])
        b1.c.b(b1.c.a(b1.c.c(EntryAdapter, true))).toJson(writer, context, value.entries)
    }

    fun write(writer: JsonWriter, context: CustomScalarAdapters, value: Attachments) = write(f_2.of(writer), j_2.of(context), value)

    private fun names(count: Int): List<String> = List(count) { StringTable.decode("") }

    /** The summary object: its details. */
    object SummaryAdapter : b1.a_2<Attachments.Summary> {
        private val FIELDS = names(1)

        override fun fromJson(reader: e_2, context: j_2): Attachments.Summary {
            var info: LeaderboardDetails? = null
            while (reader.w(FIELDS) == 0) {
                info = b1.c.b(b1.c.c(DetailsAdapter, false)).fromJson(reader, context)
            }
            return Attachments.Summary(info)
        }

        override fun toJson(writer: f_2, context: j_2, value: Attachments.Summary) {
            writer.y(FIELDS[0])
            b1.c.b(b1.c.c(DetailsAdapter, false)).toJson(writer, context, value.info)
        }
    }

    /** A leaderboard's name, description and flags. */
    object DetailsAdapter : b1.a_2<LeaderboardDetails> {
        private val FIELDS = names(4)

        override fun fromJson(reader: e_2, context: j_2): LeaderboardDetails {
            var name: String? = null
            var description: String? = null
            var isOpen: Boolean? = null
            var isHidden: Boolean? = null
            while (true) {
                when (reader.w(FIELDS)) {
                    0 -> name = b1.c.e.fromJson(reader, context)
                    1 -> description = b1.c.e.fromJson(reader, context)
                    2 -> isOpen = b1.c.c.fromJson(reader, context)
                    3 -> isHidden = b1.c.c.fromJson(reader, context)
                    else -> return LeaderboardDetails(name, description, isOpen!!, isHidden!!)
                }
            }
        }

        override fun toJson(writer: f_2, context: j_2, value: LeaderboardDetails) {
            writer.y(FIELDS[0]); b1.c.e.toJson(writer, context, value.name)
            writer.y(FIELDS[1]); b1.c.e.toJson(writer, context, value.description)
            writer.y(FIELDS[2]); b1.c.c.toJson(writer, context, value.isOpen)
            writer.y(FIELDS[3]); b1.c.c.toJson(writer, context, value.isHidden)
        }
    }

    /** One edge of the entry list: its node (typename and the entry's fields). */
    object EntryAdapter : b1.a_2<Entry> {
        private val FIELDS = names(1)
        private val NODE = names(1)

        override fun fromJson(reader: e_2, context: j_2): Entry {
            var node: Entry.Node? = null
            while (reader.w(FIELDS) == 0) {
                reader.beginObject()
                var kind: String? = null
                while (reader.w(NODE) == 0) {
                    kind = b1.c.a.fromJson(reader, context)
                }
                reader.rewind()
                node = Entry.Node(kind!!, EntryDataAdapter.fromJson(reader, context))
                reader.endObject()
            }
            return Entry(node!!)
        }

        override fun toJson(writer: f_2, context: j_2, value: Entry) {
            writer.y(FIELDS[0])
            writer.beginObject()
            writer.y(NODE[0]); b1.c.a.toJson(writer, context, value.node.kind)
            EntryDataAdapter.toJson(writer, context, value.node.data)
            writer.endObject()
        }
    }
}
