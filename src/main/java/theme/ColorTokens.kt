package theme

/** The Hawkins colour tokens under the name the discovery screens import them by. */
typealias ColorTokens = theming.ColorTokens
