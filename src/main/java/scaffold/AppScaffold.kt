package scaffold

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.FabPosition
import androidx.compose.material3.ScaffoldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/** Material3's Scaffold as the landscape discovery screen calls it (absent slots are null; the content is laid out in a box). */
object AppScaffold {
    @Composable
    fun Layout(
        modifier: Modifier,
        topBar: (@Composable () -> Unit)?,
        bottomBar: (@Composable () -> Unit)?,
        snackbarHost: (@Composable () -> Unit)?,
        floatingActionButton: (@Composable () -> Unit)?,
        floatingActionButtonPosition: Int,
        containerColor: Color,
        contentColor: Color,
        contentWindowInsets: WindowInsets?,
        content: @Composable BoxScope.(PaddingValues) -> Unit,
    ) {
        androidx.compose.material3.Scaffold(
            modifier = modifier,
            topBar = topBar ?: {},
            bottomBar = bottomBar ?: {},
            snackbarHost = snackbarHost ?: {},
            floatingActionButton = floatingActionButton ?: {},
            floatingActionButtonPosition = if (floatingActionButtonPosition == 1) FabPosition.Center else FabPosition.End,
            containerColor = containerColor,
            contentColor = if (contentColor.alpha == 0f) androidx.compose.material3.contentColorFor(containerColor) else contentColor,
            contentWindowInsets = contentWindowInsets ?: ScaffoldDefaults.contentWindowInsets,
        ) { padding -> Box(Modifier.fillMaxSize()) { content(padding) } }
    }
}
