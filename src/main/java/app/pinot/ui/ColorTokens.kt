package app.pinot.ui

/** The Hawkins colour tokens resolved in the app's theme (theming.ColorTokens). */
typealias ColorTokens = theming.ColorTokens
