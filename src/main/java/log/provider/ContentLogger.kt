/*
 * Writes a name/value pair into a content provider addressed under the app's package and records
 * the attempt in the log. selectType maps a type key onto one of two path segments, insertEntry
 * builds the provider URI from authorityPrefix, the package name, pathSegment and that segment,
 * and write simply forwards to insertEntry. All column names, separators and URI parts are
 * companion fields decoded once when the class initializes.
 */
package log.provider

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import com.netflix.mediaclient.Log

/**
 * Inserts name/value entries into the app's own content provider and logs each insert.
 */
abstract class ContentLogger {

    companion object {
        @JvmField
        var uriSeparator: String =
            EventKeys.decode("")
        @JvmField
        var uriMessage: String =
            EventKeys.decode("")
        @JvmField
        var contextMessage: String =
            EventKeys.decode("")
        @JvmField
        var logTag: String =
            EventKeys.decode("")
        @JvmField
        var alternateValue: String =
            EventKeys.decode("")
        @JvmField
        var valueColumn: String =
            EventKeys.decode("")
        @JvmField
        var logPrefix: String =
            EventKeys.decode("")
        @JvmField
        var pathSegment: String =
            EventKeys.decode("")
        @JvmField
        var authorityPrefix: String =
            EventKeys.decode("")
        @JvmField
        var separator: String =
            EventKeys.decode("")
        @JvmField
        var errorSeparator: String =
            EventKeys.decode("")
        @JvmField
        var defaultValue: String =
            EventKeys.decode("")
        @JvmField
        var nameMessage: String =
            EventKeys.decode("")
        @JvmField
        var nameColumn: String =
            EventKeys.decode("")

        /** Routes a type key to the path segment the entry is written under. */
        @JvmStatic
        fun selectType(eventType: String?): String = when (eventType) {
            // Any of the three DEFAULT keys, an unknown key and null all resolve to defaultValue,
            // so only the three ALTERNATE keys change the segment.
            EventKeys.DEFAULT_FIRST.key,
            EventKeys.DEFAULT_SECOND.key,
            EventKeys.DEFAULT_THIRD.key -> defaultValue

            EventKeys.ALTERNATE_FIRST.key,
            EventKeys.ALTERNATE_SECOND.key,
            EventKeys.ALTERNATE_THIRD.key -> alternateValue

            else -> defaultValue
        }

        /** Writes one captured entry (the name the callers of the capture use). */
        @JvmStatic
        fun write(context: Context, event: String, text: String?) = insertEntry(context, event, text)

        @JvmStatic
        fun insertEntry(context: Context, event: String, text: String?) {
            val prefix = logPrefix
            val uriPrefix = authorityPrefix
            try {
                val field = selectType(event)
                // For package name com.example.app the URI text is authorityPrefix, then
                // com.example.app, then pathSegment, then the segment chosen by selectType.
                val uri = Uri.parse(
                    StringBuilder(uriPrefix)
                        .append(context.packageName)
                        .append(pathSegment)
                        .append(field)
                        .toString(),
                )
                // The same text is logged before the insert and again after it returns, so two
                // lines mean success while one line followed by an error line means the insert
                // threw.
                Log.write(logTag, StringBuilder(prefix).append(event).append(separator).append(text).append(uriSeparator).append(uri).toString())
                val values = ContentValues().apply {
                    put(nameColumn, event)
                    put(valueColumn, text)
                }
                context.contentResolver.insert(uri, values)
                Log.write(logTag, StringBuilder(prefix).append(event).append(separator).append(text).append(uriSeparator).append(uri).toString())
            } catch (e: Exception) {
                // Every Exception from selecting, parsing or inserting lands here and is only
                // logged with the exception's text, so nothing reaches the caller.
                val msg = StringBuilder(logPrefix).append(event).append(separator).append(text).append(errorSeparator).append(e).toString()
                Log.write(logTag, msg)
            }
        }
    }
}
