package app.compose.util

import java.util.Locale

/** Installs modules locally (no download); resultHolder hears when a request finished. */
class LocalInstaller(@JvmField val resultHolder: ResultHolder) {
    companion object {
        /** The language codes of the locales. */
        @JvmStatic
        fun languagesOf(locales: ArrayList<*>?): ArrayList<String> {
            val out = ArrayList<String>()
            for (l in locales ?: return out) out.add(if (l is Locale) l.language else l.toString())
            return out
        }
    }
}
