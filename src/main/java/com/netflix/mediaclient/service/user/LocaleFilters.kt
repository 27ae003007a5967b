package com.netflix.mediaclient.service.user

import com.google.android.gms.tasks.OnFailureListener
import com.netflix.mediaclient.util.l10n.UserLocale
import java.util.function.Function
import java.util.function.Predicate

/**
 * Drops the built-in locales the app can't show: those without a language code, and, once the
 * supported-locale list is known ([UserLocaleManager.supportedLocaleTags] not empty), those whose
 * language it does not name. [mode] 1 applies both rules, any other mode only the first.
 */
class UnsupportedLocaleFilter(private val manager: UserLocaleManager, private val mode: Int) : Predicate<UserLocale> {
    override fun test(locale: UserLocale): Boolean {
        if (locale.language.isBlank()) return true
        return mode == 1 && manager.supportedLocaleTags.isNotEmpty() && !manager.isSupportedLocale(locale)
    }
}

/**
 * Maps a requested language (a tag string or a [UserLocale]) to the tag of the supported locale
 * it matches; mode 1 falls back to the request's own tag when nothing matches, other modes to "".
 */
class LocaleToTagMapper(private val manager: UserLocaleManager, private val mode: Int) : Function<Any?, String> {
    override fun apply(requested: Any?): String {
        val tag = when (requested) {
            is UserLocale -> requested.tag
            null -> ""
            else -> requested.toString()
        }
        if (tag.isBlank()) return ""
        return manager.findMatchingLocale(tag)?.tag ?: if (mode == 1) tag else ""
    }
}

/** Keeps the non-blank tags. */
class BlankTagFilter : Predicate<String> {
    override fun test(tag: String): Boolean = tag.isNotBlank()
}

/** Normalises a tag to BCP 47 form ("pt_br" to "pt-BR"); mode 0 keeps only the language. */
class TagTransformer(private val mode: Int) : Function<String, String> {
    override fun apply(tag: String): String {
        val locale = UserLocale(tag)
        return if (mode == 0) locale.language else locale.tag
    }
}

/** Logs a failed language download. */
class DownloadFailureListener : OnFailureListener {
    override fun onFailure(e: Exception) {
        UserLocaleManager.logDownloadFailure(e)
    }
}
