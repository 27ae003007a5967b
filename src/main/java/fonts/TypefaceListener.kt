package fonts

import android.graphics.Typeface

/** Told the typeface a font request ended with (null when none could be had). */
interface TypefaceListener {
    fun onTypeface(typeface: Typeface?)
}
