package fonts

import android.graphics.Typeface

/** Told the typeface a font request retrieved (as a [TypefaceListener], a request that found none tells nothing). */
fun interface FontCallback : TypefaceListener {
    fun onFontRetrieved(typeface: Typeface)

    override fun onTypeface(typeface: Typeface?) {
        if (typeface != null) onFontRetrieved(typeface)
    }
}
