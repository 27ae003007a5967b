package options

import app.config.options.ButtonComposables
import app.config.options.Typography2

/** The typography option of the profile gate's title (a bold 20/24 sp headline). */
object ObfuscatedStringTable : Typography2("", ButtonComposables.DEFAULT, 700, 20, 24)
