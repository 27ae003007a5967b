/*
 * Wraps a single ValueItem so that equality and hashing are exactly those of the wrapped value,
 * and toString prints it between the decoded openText label and a closing parenthesis.
 */
package app.constants

import app.text.StringDecoder
import app.values.ValueItem

class ValueHolder(val value : ValueItem)
{
    override fun equals(other : Any?) : Boolean
    {
        if (this === other) return true
        if (other !is ValueHolder) return false
        if (value != other.value) return false
        return true
    }

    override fun hashCode() : Int
    {
        var result = value.hashCode()
        return result
    }

    override fun toString() : String
    {
        return openText + value + ')'
    }

    companion object
    {
        val nullMessage = StringDecoder.decode("")
        val openText = StringDecoder.decode("")
    }
}
