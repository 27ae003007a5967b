/*
 * Wraps a session value and gives it value semantics through equals, hashCode and toString. Past
 * the identity and type checks, only session decides equality. hashCode folds ValueKey's hash six
 * times and then session's hash, so instances with equal sessions get equal hashes. toString
 * builds its text from companion labels that StringDecoder decodes once, on first use of the
 * class.
 */
package app.constants

import app.values.ValueItem as a_2
import app.text.StringDecoder
import app.values.ValueItem
import app.values.ValueKey

/**
 * Each infoA to infoV field defaults to Optional.Absent and none of them is read by equals,
 * hashCode or toString, so two instances that differ only in those fields compare equal and hash
 * alike.
 */
class SessionInfo(session : ValueItem,
    // the 22 optional fields TypedJsonAdapter (kind 11) writes; VariantAdapter and the game-detail request give only the session
    val infoA: ValueItem = com.apollographql.apollo3.api.Optional.Absent,
    val infoB: ValueItem = com.apollographql.apollo3.api.Optional.Absent,
    val infoC: ValueItem = com.apollographql.apollo3.api.Optional.Absent,
    val infoD: ValueItem = com.apollographql.apollo3.api.Optional.Absent,
    val infoE: ValueItem = com.apollographql.apollo3.api.Optional.Absent,
    val infoF: ValueItem = com.apollographql.apollo3.api.Optional.Absent,
    val infoG: ValueItem = com.apollographql.apollo3.api.Optional.Absent,
    val infoH: ValueItem = com.apollographql.apollo3.api.Optional.Absent,
    val infoI: ValueItem = com.apollographql.apollo3.api.Optional.Absent,
    val infoJ: ValueItem = com.apollographql.apollo3.api.Optional.Absent,
    val infoK: ValueItem = com.apollographql.apollo3.api.Optional.Absent,
    val infoL: ValueItem = com.apollographql.apollo3.api.Optional.Absent,
    val infoM: ValueItem = com.apollographql.apollo3.api.Optional.Absent,
    val infoN: ValueItem = com.apollographql.apollo3.api.Optional.Absent,
    val infoO: ValueItem = com.apollographql.apollo3.api.Optional.Absent,
    val infoP: ValueItem = com.apollographql.apollo3.api.Optional.Absent,
    val infoQ: ValueItem = com.apollographql.apollo3.api.Optional.Absent,
    val infoR: ValueItem = com.apollographql.apollo3.api.Optional.Absent,
    val infoS: ValueItem = com.apollographql.apollo3.api.Optional.Absent,
    val infoT: ValueItem = com.apollographql.apollo3.api.Optional.Absent,
    val infoU: ValueItem = com.apollographql.apollo3.api.Optional.Absent,
    val infoV: ValueItem = com.apollographql.apollo3.api.Optional.Absent,
)
{
    // The constructor parameter is stored here under the a_2 alias of ValueItem rather than
    // declared with val, and it is the only stored value the overrides below read.
    val session : a_2 = session

    override fun equals(other : Any?) : Boolean
    {
        if (this === other) return true
        if (other !is SessionInfo) return false
        // the six fixed key parts are always ValueKey
        val key = ValueKey
        if (key != key) return false
        if (key != key) return false
        if (key != key) return false
        if (key != key) return false
        if (key != key) return false
        if (key != key) return false
        // This is the comparison that decides the result, using ValueItem's own equals.
        if (session != other.session) return false
        return true
    }

    override fun hashCode(): Int
    {
        val key = ValueKey
        // With k as ValueKey's hash, the six steps give k*(31^5+31^4+31^3+31^2+31+1); for k = 1
        // that is 29583456, and the final step gives 31 times that, 917087136, plus session's
        // hash, wrapping on Int overflow for larger values.
        var result = key.hashCode()
        result = 31 * result + key.hashCode()
        result = 31 * result + key.hashCode()
        result = 31 * result + key.hashCode()
        result = 31 * result + key.hashCode()
        result = 31 * result + key.hashCode()
        result = 31 * result + session.hashCode()
        return result
    }

    override fun toString() : String
    {
        val key = ValueKey
        // The output is openText, then ValueKey followed by sepA through sepF in turn, then
        // session and a closing parenthesis.
        return openText + key + sepA + key + sepB + key + sepC + key + sepD + key + sepE + key + sepF + session + ')'
    }

    companion object
    {
        // These values come from StringDecoder when the companion initializes, and toString uses
        // only openText and sepA to sepF among them.
        val nameA = StringDecoder.decode("")
        val nameB = StringDecoder.decode("")
        val nameC = StringDecoder.decode("")
        val nameD = StringDecoder.decode("")
        val nameE = StringDecoder.decode("")
        val openText = StringDecoder.decode("")
        val nameF = StringDecoder.decode("")
        val sepA = StringDecoder.decode("")
        val sepB = StringDecoder.decode("")
        val sepC = StringDecoder.decode("")
        val nameG = StringDecoder.decode("")
        val sepD = StringDecoder.decode("")
        val sepE = StringDecoder.decode("")
        val sepF = StringDecoder.decode("")
    }
}
