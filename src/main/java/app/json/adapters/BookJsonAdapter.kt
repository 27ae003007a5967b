/*
 * Maps a Review to and from JSON. fromJson first reads title and fails through check if it is
 * absent. It then rewinds before each of the two optional fragments, rating and comment, and reads
 * each only when its condition is true. Each condition is built from a decoded key,
 * customScalarAdapters.d() and title. toJson writes title, then each fragment that is not null, in
 * the same order.
 */
package app.json.adapters

import model.Review

object BookJsonAdapter : b1.a_2<Review> {
    val names: List<String> = listOf(StringDecoder.decode(""))

    override fun fromJson(reader: f1.e_2, customScalarAdapters: b1.j_2): Review {
        var title: String? = null
        // The loop runs while w returns 0. A repeated title field overwrites the earlier value.
        while (reader.w(names) == 0) {
            title = b1.c.a.fromJson(reader, customScalarAdapters)
        }
        // Without a title, IllegalStateException is thrown before any fragment is tried.
        check(title != null) { StringDecoder.decode("") }
        // Each fragment is read again from the start of the object.
        reader.rewind()
        val rating = if (a.a_2.l(a.a_2.r(StringDecoder.decode("")), customScalarAdapters.d(), title)) {
            RatingAdapter.read(reader, customScalarAdapters)
        } else {
            null
        }
        // Without this second rewind, CommentAdapter would start wherever the title loop or
        // RatingAdapter.read left the reader.
        reader.rewind()
        val comment = if (a.a_2.l(a.a_2.r(StringDecoder.decode("")), customScalarAdapters.d(), title)) {
            CommentAdapter.read(reader, customScalarAdapters)
        } else {
            null
        }
        return Review(
            title = title,
            rating = rating,
            comment = comment
        )
    }

    override fun toJson(writer: f1.f_2, customScalarAdapters: b1.j_2, value: Review) {
        writer.y(StringDecoder.decode(""))
        b1.c.a.toJson(writer, customScalarAdapters, value.title)
        // Null fragments are skipped, so a Review with neither fragment writes only the title.
        value.rating?.let {
            RatingAdapter.write(writer, customScalarAdapters, it)
        }
        value.comment?.let {
            CommentAdapter.write(writer, customScalarAdapters, it)
        }
    }
}
