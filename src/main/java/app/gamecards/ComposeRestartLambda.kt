/*
 * Defers a composable call so that the Compose runtime can run it again later. Each instance holds
 * up to three arguments and the caller's flags, and invoke casts them back and calls one of four
 * renderers, chosen by kind. The companion also keeps a lazily filled character table, which
 * decode combines with an input string one position at a time.
 */
package app.gamecards

import androidx.compose.runtime.Composer
import app.compose.updateChangedFlags
import androidx.compose.ui.Modifier
import app.pinot.ui.ElementRendererImpl
import app.pinot.ui.PageRenderer
import buttons.ButtonState
import com.netflix.depp.api.InputCallbacks
import com.netflix.games.discovery.models.GraphQLGame
import elements.ElementModel
import input.InputComposables
import kotlin.jvm.internal.Lambda

class ComposeRestartLambda : Lambda<Unit>, (Composer, Int) -> Unit {
    /**
     * Selects the branch in invoke: 0 draws a game tile, 1 an input button and 2 a page renderer;
     * any other value uses the element renderer.
     */
    @JvmField
    val kind: Int

    @JvmField
    val second: Any?

    @JvmField
    val third: Any?

    @JvmField
    val first: Any?

    @JvmField
    val changedFlags: Int

    /**
     * Always produces the element-renderer branch. The modifier is stored in first and the
     * renderer in second, which matches the casts in the else branch.
     */
    constructor(renderer: ElementRendererImpl, element: ElementModel, modifier: Modifier, changedFlags: Int) : super(2) {
        kind = 3
        second = renderer
        third = element
        first = modifier
        this.changedFlags = changedFlags
    }

    /**
     * What each slot holds depends on kind. Callers must store values whose types match the casts
     * in invoke, or invoke throws ClassCastException.
     */
    constructor(first: Any?, second: Any?, third: Any?, changedFlags: Int, kind: Int) : super(2) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
        this.changedFlags = changedFlags
    }

    override fun invoke(composer: Composer, changed: Int) {
        when (kind) {
            0 -> {
                val flags = updateChangedFlags(changedFlags or 1)
                @Suppress("UNCHECKED_CAST")
                val onClick = third as () -> Unit
                GameRowComponents.gameTile(first as Modifier, second as GraphQLGame, onClick, composer, flags)
            }
            1 -> {
                val flags = updateChangedFlags(changedFlags or 1)
                val label = third as String
                InputComposables.InputButton(first as InputCallbacks, second as ButtonState, label, composer, flags)
            }
            2 -> {
                val flags = updateChangedFlags(changedFlags or 1)
                val callbacks = second as InputCallbacks
                val element = third as ElementModel
                (first as PageRenderer).render(callbacks, element, composer, flags)
            }
            else -> {
                val flags = updateChangedFlags(changedFlags or 1)
                val element = third as ElementModel
                val modifier = first as Modifier
                (second as ElementRendererImpl).renderElement(element, modifier, composer, flags)
            }
        }
    }

    companion object {
        @JvmField
        var keyTable: CharArray? = null

        @JvmStatic
        fun decode(encoded: String): String {
            var i = 0
            // The table is built only on the first call and then stays in the shared static field
            // for all later calls.
            if (keyTable == null) {
                keyTable = CharArray(32767)
                var key = 3
                for (j in 0 until 32767) {
                    key = androidx.fragment.app.q_2.e(key, key xor j, 119, 63)
                    keyTable!![j] = key.toChar()
                }
            }
            val decoded = CharArray(encoded.length)
            val chars = encoded.toCharArray()
            while (i < encoded.length) {
                // Each output char starts at zero, so it ends up as the input char XORed with the
                // table entry at the same index.
                decoded[i] = (decoded[i].code + (chars[i].code xor keyTable!![i].code)).toChar()
                i++
            }
            return String(decoded)
        }
    }
}
