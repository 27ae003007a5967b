package app.colors

/** The Hawkins colour tokens resolved in the theme (colorOf(token)). */
typealias ColorTokens = theming.ColorTokens
