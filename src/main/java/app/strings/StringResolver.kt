package app.strings

import android.content.Context

/** Resolves a label that may name one of the app's string resources into the text to show. */
object StringResolver {

    /** The string resource named [text] in the app's package, or [text] itself when there is none. */
    @JvmStatic
    fun resolve(context: Context, text: String): String {
        if (text.isEmpty()) return text
        val id = context.resources.getIdentifier(text, "string", context.packageName)
        return if (id != 0) context.getString(id) else text
    }
}
