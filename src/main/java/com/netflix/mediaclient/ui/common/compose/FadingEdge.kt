package com.netflix.mediaclient.ui.common.compose

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.draw.drawWithContent

/**
 * Fades a horizontal list's content out over [edgeWidthPx] at a side where more items are scrolled
 * away ([listState] can scroll back or forward).
 */
fun Modifier.horizontalFadingEdge(edgeWidthPx: Float, listState: LazyListState): Modifier =
    this.graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen }
        .drawWithContent {
            drawContent()
            if (edgeWidthPx <= 0f) return@drawWithContent
            if (listState.canScrollBackward) {
                drawRect(
                    Brush.horizontalGradient(listOf(Color.Transparent, Color.Black), startX = 0f, endX = edgeWidthPx),
                    blendMode = BlendMode.DstIn,
                )
            }
            if (listState.canScrollForward) {
                drawRect(
                    Brush.horizontalGradient(listOf(Color.Black, Color.Transparent), startX = size.width - edgeWidthPx, endX = size.width),
                    blendMode = BlendMode.DstIn,
                )
            }
        }
