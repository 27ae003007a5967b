/*
 * Lays out an empty, full-size, top-aligned column for the game detail error state, with a
 * preview. Anything visible comes from the caller's modifier, such as a background.
 */
package com.netflix.mediaclient.ui.gdp.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview

@Composable
fun GameDetailErrorPage(
    modifier: Modifier = Modifier,
) {
    // fillMaxSize is chained after the caller's modifier, so the page fills the space its parent
    // offers.
    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top
    ) {

    }
}

@Composable
@Preview
fun GameDetailErrorPagePreview() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Cyan)
    ) {
        GameDetailErrorPage(
            modifier = Modifier
                .background(Color.Black)
        )
    }
}
