/*
 * Runs a stored block. In mode 1 it returns the block's result cast to a list, or an empty list on
 * SSLPeerUnverifiedException. In any other mode it runs the block only for its effect and returns
 * Unit.
 */
package app.gamecards

import javax.net.ssl.SSLPeerUnverifiedException

class ListFetcher(
    val mode: Int,
    val block: () -> Any,
) : Function0<Any> {
    override fun invoke(): Any {
        if (mode != 1) {
            block()
            return Unit
        }
        val onSafe = try {
            block() as List<*>
        } catch (e: SSLPeerUnverifiedException) {
            emptyList<Any>()
        }
        return onSafe
    }
}
