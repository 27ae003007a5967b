package app.config.options

/**
 * The typography option of the Pinot cards' text lines (titles, subtitles, labels and the lines
 * of their loading placeholders): the games-menu tiles' text option, [ConfigOptionH].
 */
object ConfigOption {
    @JvmField val value: Typography2 = ConfigOptionH.value
}
