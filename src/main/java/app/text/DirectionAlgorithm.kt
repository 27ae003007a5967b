package app.text

/**
 * A text-direction algorithm: looks at the text from start and answers 0 (right-to-left),
 * 1 (left-to-right) or 2 (undecided).
 */
fun interface DirectionAlgorithm {
    fun check(start: Int, text: CharSequence): Int
}
