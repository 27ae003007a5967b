package theme

/** The Hawkins colour tokens resolved in the app's theme (theming.ColorTokens). */
typealias ColorResolver = theming.ColorTokens
