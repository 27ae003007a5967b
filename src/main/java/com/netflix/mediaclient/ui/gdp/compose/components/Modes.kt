/*
 * Renders a list of strings as a full-width row of ThemedText entries, one per item, and previews
 * it with two decoded strings on a black row inside a cyan column.
 */
package com.netflix.mediaclient.ui.gdp.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import text.ThemedText

// Decoded in this order; the preview lists them the other way round
private val secondPreviewMode = run {
    // Writes the same 8116 to footerSeed that mediaLayoutSeed's initializer writes, so the order
    // in which these top-level initializers run doesn't change the value they leave.
    footerSeed = 8116
    decodeString("")
}
private val firstPreviewMode = decodeString("")

@Composable
fun Modes(
    items: List<String>,
    modifier: Modifier = Modifier
) {
    Row(modifier = modifier.fillMaxWidth()) {
        items.forEach { item ->
            ThemedText(text = item)
        }
    }
}

@Composable
@Preview
fun ModesPreview() {
    Column(modifier = Modifier.fillMaxSize().background(Color.Cyan)) {
        Modes(
            listOf(firstPreviewMode, secondPreviewMode),
            modifier = Modifier.background(Color.Black)
        )
    }
}
