package fonts

import android.graphics.Typeface

/** Told the typeface a font request retrieved. */
fun interface FontCallback {
    fun onFontRetrieved(typeface: Typeface)
}
