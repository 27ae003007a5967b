package com.netflix.mediaclient.service.user

import android.content.Context
import java.util.Locale

/**
 * The app language the player chose (as last read) and the device's default one. The user agent falls back to
 * [getDefaultLocale] when the current profile has no language, and forgets the choice on sign-out. (UserLocaleManager
 * resolves the same user locale, but its user-locale and override keys all read the hidden "", which the DRM id, the
 * account token and the device settings share: through it the app language would be those values, and the
 * achievements lose their count.)
 */
class LanguageStore(val context: Context) {
    /** The chosen language tag, else the device's default locale. */
    fun getDefaultLocale(): Locale {
        val tag = cachedLanguage
        return if (tag.isNullOrEmpty()) Locale.getDefault() else Locale.forLanguageTag(tag)
    }

    companion object {
        /** The chosen language tag as last read. */
        @JvmStatic
        @Volatile
        var cachedLanguage: String? = null
    }
}

/** The process's one [LanguageStore]. */
object LanguageStoreProvider {
    @Volatile
    private var store: LanguageStore? = null

    @JvmStatic
    fun get(context: Context): LanguageStore =
        store ?: synchronized(this) { store ?: LanguageStore(context.applicationContext ?: context).also { store = it } }
}
