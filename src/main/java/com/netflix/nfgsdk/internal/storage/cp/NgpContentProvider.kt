package com.netflix.nfgsdk.internal.storage.cp

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri

/**
 * The content provider through which the games of one platform share the small NGP store (device
 * id, feature flags, logout and SSO entries). Each entry is a key (the last path segment of the
 * uri) and a string value, kept in the app's own preferences; other games read it through the
 * provider's read permission, which [com.netflix.mediaclient.util.AppIntegrityChecker] checks.
 */
class NgpContentProvider : ContentProvider() {

    private fun store() = context!!.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE)

    override fun onCreate(): Boolean = true

    override fun query(
        uri: Uri, projection: Array<out String>?, selection: String?,
        selectionArgs: Array<out String>?, sortOrder: String?,
    ): Cursor {
        val cursor = MatrixCursor(arrayOf(COLUMN_KEY, COLUMN_VALUE))
        val key = uri.lastPathSegment
        val all = store().all
        if (key == null) {
            all.forEach { (k, v) -> cursor.addRow(arrayOf(k, v?.toString())) }
        } else if (all.containsKey(key)) {
            cursor.addRow(arrayOf(key, all[key]?.toString()))
        }
        return cursor
    }

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        val key = values?.getAsString(COLUMN_KEY) ?: uri.lastPathSegment ?: return null
        store().edit().putString(key, values?.getAsString(COLUMN_VALUE)).apply()
        return uri.buildUpon().appendPath(key).build()
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        val key = uri.lastPathSegment ?: return 0
        if (!store().contains(key)) return 0
        store().edit().remove(key).apply()
        return 1
    }

    override fun update(
        uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?,
    ): Int = if (insert(uri, values) != null) 1 else 0

    companion object {
        const val STORE_NAME = "ngp_shared_store"
        const val COLUMN_KEY = "key"
        const val COLUMN_VALUE = "value"
    }
}
