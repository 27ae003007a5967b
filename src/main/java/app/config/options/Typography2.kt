package app.config.options

/**
 * A typography option of the design system: its token name, font family, weight and the font size
 * and line height in sp. The ConfigOption* subclasses each hold one as `value`.
 */
open class Typography2(
    val name: String,
    val family: ButtonComposables,
    val weight: Int,
    val fontSize: Int,
    val lineHeight: Int,
) {
    override fun toString(): String = "$name($weight, $fontSize/$lineHeight)"
}
