/*
 * Invoking it loads the owner's config provider; class initialization also makes one decodeString
 * call.
 */
package app.playeraccess

class HandlerStartLambda(private val owner: PlayerAccessManager) {
    suspend operator fun invoke() {
        val provider = owner.configProvider
        provider.load()
    }

    companion object {
        init {
            SessionContinuation.decodeString("")
        }
    }
}
