package app.drm

import support.ProgressContinuation
import java.util.Locale

/**
 * An app-language install request: the languages of one [ProgressContinuation] that
 * [helpers.AdapterHelpers] is asked to make available.
 * (The civ6 area owns this class; only the language-request form is written here.)
 */
class AppController(private val request: ProgressContinuation) {
    val languages: List<Locale> get() = request.locales.toList()
}
