/*
 * Groups a ValueItem with two Apollo Optional<Int?> values and compares them field by field, so an
 * Absent value equals only another Absent and a Present value equals only a Present holding an
 * equal Int or null.
 */
package app.constants

import app.text.StringDecoder
import app.values.ValueItem

class ValueTriple(val first : ValueItem, val second : com.apollographql.apollo3.api.Optional<Int?>, val third : com.apollographql.apollo3.api.Optional<Int?>)
{
    override fun equals(other : Any?) : Boolean
    {
        if (this === other) return true
        if (other !is ValueTriple) return false
        if (first != other.first) return false
        if (second != other.second) return false
        if (third != other.third) return false
        return true
    }

    override fun hashCode() : Int
    {
        // The standard 31-fold works out to 961*first + 31*second + third; with hashes 1, 2 and 3
        // that gives 961 + 62 + 3 = 1026.
        var result = first.hashCode()
        result = 31 * result + second.hashCode()
        result = 31 * result + third.hashCode()
        return result
    }

    override fun toString() : String
    {
        // The separator labels are decoded once in the companion, and labelI comes before second
        // and labelH before third.
        return openText + first + labelI + second + labelH + third + ')'
    }

    companion object
    {
        val labelD = StringDecoder.decode("")
        val labelE = StringDecoder.decode("")
        val labelF = StringDecoder.decode("")
        val openText = StringDecoder.decode("")
        val labelH = StringDecoder.decode("")
        val labelI = StringDecoder.decode("")
    }
}
