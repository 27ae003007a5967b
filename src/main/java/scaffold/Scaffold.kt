package scaffold

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * The discovery screens' scaffold: material3's, with [topBar] over the content; the content is laid
 * out in a box filling the scaffold (it is handed the scaffold's inner padding).
 */
@Composable
fun Scaffold(
    modifier: Modifier = Modifier,
    topBar: @Composable () -> Unit = {},
    containerColor: Color = Color.Transparent,
    content: @Composable BoxScope.(PaddingValues) -> Unit,
) {
    androidx.compose.material3.Scaffold(modifier = modifier, topBar = topBar, containerColor = containerColor) { padding ->
        Box(Modifier.fillMaxSize()) { content(padding) }
    }
}
