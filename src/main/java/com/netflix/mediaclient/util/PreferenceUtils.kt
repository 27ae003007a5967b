package com.netflix.mediaclient.util

import android.content.Context
import android.content.SharedPreferences

/** The SDK's shared-preferences helpers: one preferences file for the whole SDK. */
object PreferenceUtils {
    const val PREFS_NAME = "nfgsdk_preferences"
    private const val LOCALE_TAGS_KEY = "nfgsdk_locale_tags"

    @JvmStatic
    fun prefs(context: Context): SharedPreferences =
        context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /** The string under [key], or [defaultValue] (also when the hidden key "" holds another type). */
    @JvmStatic
    fun getString(context: Context, key: String, defaultValue: String?): String? =
        prefs(context).all[key] as? String ?: defaultValue

    @JvmStatic
    fun get(context: Context, key: String, defaultValue: String?): String? = getString(context, key, defaultValue)

    /** Stores [value] (a null value removes the key); true when written. */
    @JvmStatic
    fun putString(context: Context, key: String, value: String?): Boolean =
        prefs(context).edit().putString(key, value).commit()

    @JvmStatic
    fun putStringPreference(context: Context, key: String, value: String?): Boolean = putString(context, key, value)

    @JvmStatic
    fun getLong(context: Context, key: String, defaultValue: Long): Long = prefs(context).all[key] as? Long ?: defaultValue

    @JvmStatic
    fun putLong(context: Context, key: String, value: Long): Boolean = prefs(context).edit().putLong(key, value).commit()

    /** The flag stored under [key]; false when it is not set (or the key holds another kind of value). */
    @JvmStatic
    fun readBoolean(context: Context, key: String): Boolean = prefs(context).all[key] as? Boolean ?: false

    @JvmStatic
    fun putBoolean(context: Context, key: String, value: Boolean): Boolean =
        prefs(context).edit().putBoolean(key, value).commit()

    /** Clears a boolean flag (removes it, so it reads false again). */
    @JvmStatic
    fun clearFlag(context: Context, key: String): Boolean = remove(context, key)

    @JvmStatic
    fun remove(context: Context, key: String): Boolean = prefs(context).edit().remove(key).commit()

    @JvmStatic
    fun removePreference(context: Context, key: String): Boolean = remove(context, key)

    /** Removes every SDK preference. */
    @JvmStatic
    fun clear(context: Context): Boolean = prefs(context).edit().clear().commit()

    /** Writes pending edits to disk now. */
    @JvmStatic
    fun sync(context: Context): Boolean = prefs(context).edit().commit()

    /** The stored supported-locale tags, or null when none were ever stored. */
    @JvmStatic
    fun getLocaleTags(context: Context): Set<String>? =
        prefs(context).getStringSet(LOCALE_TAGS_KEY, null)?.toSet()

    @JvmStatic
    fun putLocaleTags(context: Context, tags: Set<String>?): Boolean =
        prefs(context).edit().putStringSet(LOCALE_TAGS_KEY, tags?.let { HashSet(it) }).commit()
}
