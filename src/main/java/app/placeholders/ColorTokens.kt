package app.placeholders

/** The Hawkins colour tokens resolved in the theme (color(token)), as the Pinot cards name them. */
typealias ColorTokens = theming.ColorTokens
