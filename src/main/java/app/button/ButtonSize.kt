package app.button

/** Button heights: small 32 dp, medium 40 dp, large 48 dp. */
enum class ButtonSize {
    Small, Medium, Large;

    companion object {
        /** The Hawkins button's standard size (medium) and its alternate, compact one (small). */
        @JvmField val Standard = Medium
        @JvmField val STANDARD = Medium
        @JvmField val Alternate = Small
    }
}
