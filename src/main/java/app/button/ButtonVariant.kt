package app.button

/** The Hawkins button styles: filled primary/secondary, outlined, tertiary and the filled quaternary. */
enum class ButtonVariant { Primary, Secondary, Outlined, Tertiary, Quaternary }
