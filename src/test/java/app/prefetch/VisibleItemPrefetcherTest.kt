package app.prefetch

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.BasicText
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Lazy-list prefetch (app/prefetch): an item in view is prefetched once; one out of view is not. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class VisibleItemPrefetcherTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun anItemInViewIsPrefetchedOnceAndOneOutOfViewIsNot() {
        val listState = LazyListState()
        val state = LazyPrefetchState(listState, setOf(PrefetchRequest()))
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            LazyColumn(Modifier.size(100.dp, 300.dp), state = listState) {
                items((1..20).map { "game-$it" }, key = { it }) { BasicText(it, Modifier.height(100.dp)) }
            }
        }
        rule.waitForIdle()
        val emitted = mutableListOf<String>()
        runBlocking {
            val collected = kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.Dispatchers.Unconfined).launchCollect(state, emitted)
            VisibleItemPrefetcher(state, "game-2").prefetch()
            VisibleItemPrefetcher(state, "game-2").prefetch()
            VisibleItemPrefetcher(state, "game-15").prefetch()
            collected.cancel()
        }
        assertEquals(listOf("game-2"), emitted)
        assertEquals(setOf("game-2"), state.alreadyPrefetched)
    }

    private fun kotlinx.coroutines.CoroutineScope.launchCollect(state: LazyPrefetchState, into: MutableList<String>) =
        launch { state.prefetchFlow.collect { into += it } }
}
