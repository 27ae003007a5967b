package app.auth

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** The coroutine body LoginConfigManager launches: [loader]'s login-configuration fetch. */
class LoginConfigCoroutine(
    private val loader: LoginConfigLoader,
    @Suppress("unused") private val completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        loader.fetchLoginConfig()
    }
}
