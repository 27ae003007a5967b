package app.prefetch

import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.layout.onGloballyPositioned
import app.serverelement.ui.EntityActionHandler
import b6.Y_2
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Inicia o pré‑carregamento para um item **específico** e o registra no LazyPrefetchState.
 * Se já tiver sido prefetchado antes, ele é ignorado.
 */
fun Modifier.prefetch(
    key: String,
    runtime: PrefetchHost,
    onAction: EntityActionHandler
): Modifier = composed {
    val scope = rememberCoroutineScope()

    // 1) Começa a coletar o Flow de prefetch do runtime assim que o composable aparece
    DisposableEffect(key) {
        val job = scope.launch {
            val lazyState = runtime as LazyPrefetchState
            lazyState.prefetchFlow
                .collect { k ->
                    if (k == key) onAction(key)
                }
        }
        onDispose { job.cancel() }
    }

    // 2) Decide **quando** emitir: só se o item estiver atualmente visível
    this.onGloballyPositioned { coordinates ->
        scope.launch {
            if (!coordinates.isAttached) return@launch
            val lazyState = runtime as LazyPrefetchState
            withContext(Y_2.a) { VisibleItemPrefetcher(lazyState, key).prefetch() }
        }
    }
}
