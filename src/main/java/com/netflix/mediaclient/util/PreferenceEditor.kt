package com.netflix.mediaclient.util

import android.content.Context
import android.content.SharedPreferences

/** A batch of edits to the SDK's preferences (PreferenceUtils' file), applied by [commit]. */
class PreferenceEditor(context: Context) {
    val prefsEditor: SharedPreferences.Editor = PreferenceUtils.prefs(context).edit()

    fun remove(key: String): PreferenceEditor {
        prefsEditor.remove(key)
        return this
    }

    fun commit(): Boolean = prefsEditor.commit()
}
