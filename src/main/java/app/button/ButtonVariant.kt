package app.button

/** The Hawkins button styles: filled primary/secondary, outlined, tertiary and the filled quaternary. */
enum class ButtonVariant {
    Primary, Secondary, Outlined, Tertiary, Quaternary;

    companion object {
        /** The names the discovery achievements section calls the filled styles by. */
        @JvmField val PRIMARY = Primary
        @JvmField val SECONDARY = Secondary
    }
}
