package theme

/** The Hawkins colour tokens (one class: theming.ColorTokens). */
typealias TokenColors = theming.ColorTokens
