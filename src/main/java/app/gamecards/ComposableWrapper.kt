/*
 * Packs the arguments of one of three composable calls into a single two-argument function object
 * that a composer can invoke later, with caseIndex choosing the call. Arguments are stored untyped
 * and cast back when invoked, so each case needs values of the matching types in the matching
 * fields. The companion builds a 32767-character key on first use, caches it in a shared field and
 * XORs it against input strings in decode.
 */
package app.gamecards

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import app.compose.updateChangedFlags
import androidx.compose.ui.Modifier
import app.pinot.ui.PageRenderer
import app.placeholders.ImageCardComponents
import com.netflix.depp.api.InputCallbacks
import elements.ElementModel

class ComposableWrapper(
    val holder: Any,
    val argOne: Any,
    val argTwo: Any,
    val argThree: Any,
    val changedBits: Int,
    val caseIndex: Int,
) : Function2<Composer, Int, Unit> {

    /**
     * Fixes caseIndex to 2 and takes the arguments in ClickableImage's order, so they line up with
     * the else branch.
     */
    constructor(
        argOne: String,
        argTwo: String,
        argThree: Function0<Unit>,
        holder: Modifier,
        changedBits: Int,
    ) : this(holder, argOne, argTwo, argThree, changedBits, 2)

    override fun invoke(composer: Composer, changed: Int) {
        // Any caseIndex other than 0 or 1 falls through to ClickableImage, and a field of the
        // wrong type throws ClassCastException at its cast. Each branch sets the lowest bit of
        // changedBits before updateChangedFlags, so 6 becomes 7.
        when (caseIndex) {
            0 -> GameMenuScreens.BrandTitleColumn(
                holder as Modifier,
                argOne as String,
                argTwo as String,
                argThree as String,
                composer,
                updateChangedFlags(changedBits or 1),
            )
            1 -> (holder as PageRenderer).render(
                argOne as InputCallbacks,
                argTwo as ElementModel,
                argThree as LazyListState,
                composer,
                updateChangedFlags(changedBits or 1),
            )
            else -> ImageCardComponents.ClickableImage(
                argOne as String,
                argTwo as String,
                argThree as Function0<Unit>,
                holder as Modifier,
                composer,
                updateChangedFlags(changedBits or 1),
            )
        }
    }

    companion object {
        var decodeKey: CharArray? = null

        /**
         * Each output character is the input character XOR the key character at the same index, so
         * decoding a result again restores the original input.
         */
        fun decode(input: String): String {
            var key = decodeKey
            if (key == null) {
                key = CharArray(32767)
                var i = 3
                for (pos in 0..32766) {
                    i = androidx.fragment.app.q_2.e(i, i xor pos, 39, 63)
                    key[pos] = i.toChar()
                }
                decodeKey = key
            }
            val sb = CharArray(input.length)
            var i = 0
            for (ch in input.toCharArray()) {
                sb[i] = (ch.code xor key[i].code).toChar()
                i++
            }
            return String(sb)
        }
    }
}
