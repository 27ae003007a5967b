package app.icons

/** Where an icon sits against its content; picks which of the icon's drawables is shown. */
enum class IconAlignment {
    Start,
    End,
    TopStart,
    BottomEnd;

    companion object {
        /** Icons lead their content unless told otherwise. */
        @JvmField val DEFAULT = Start
    }
}
