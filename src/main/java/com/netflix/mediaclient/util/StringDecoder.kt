package com.netflix.mediaclient.util

import android.content.Context
import android.content.SharedPreferences

/**
 * An editing session on the SDK's preferences (the shrinker gave it this name): read through
 * [prefs], write through [editor], [remove] keys, then [commit].
 */
class StringDecoder(context: Context) {
    @JvmField
    val prefs: SharedPreferences = PreferenceUtils.prefs(context)

    @get:Synchronized
    val editor: SharedPreferences.Editor by lazy { prefs.edit() }

    fun remove(key: String) {
        editor.remove(key)
    }

    /** Writes the edits made so far; true when they were stored. */
    fun commit(): Boolean = editor.commit()
}
