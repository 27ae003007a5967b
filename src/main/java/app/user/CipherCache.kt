package app.user

/**
 * Why the account agent fetches the device settings: when it starts ([ManagedAgent]), when the
 * user signs in ([ProgressContinuation]) or when the profile changes ([MergeContinuation]).
 * UserInfoAgent.applyEvent decides which fetched values replace the cached ones.
 */
sealed class CipherCache {
    val name: String
        get() = javaClass.simpleName

    override fun toString(): String = name
}

/** The agent started. */
object ManagedAgent : CipherCache()

/** The user signed in. */
object ProgressContinuation : CipherCache()

/** The current profile changed. */
object MergeContinuation : CipherCache()
