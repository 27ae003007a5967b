/*
 * Lays out a list of strings as one full-width row of ThemedText entries, with a preview that
 * feeds it two decoded strings. The top-level mediaLayoutSeed is shared mutable state: its
 * initializer also writes footerSeed, and MediaCarousel may rewrite it during the composition that
 * first inserts the row.
 */
package com.netflix.mediaclient.ui.gdp.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import text.ThemedText

/**
 * Initializing this also sets footerSeed to 8116; the seed itself starts at 5783, one above the
 * 5782 limit MediaCarousel checks.
 */
@JvmField
var mediaLayoutSeed = run {
    footerSeed = 8116
    5783
}

private val firstPreviewItem = decodeString("")
private val secondPreviewItem = decodeString("")

@Composable
fun MediaCarousel(
    items: List<String>,
    modifier: Modifier = Modifier
) {
    Row(modifier = modifier.fillMaxWidth()) {
        // Reshuffles the seed while the row node is first created
        if (currentComposer.inserting && mediaLayoutSeed <= 5782) {
            // The loop exits only when the seed is 3 or 402 (step 68 or 467). For seed 3, ((0 + 3)
            // xor 0x9d8) is 2523, plus 3 is 2526, and mod 30 gives 6.
            while (true) {
                val seed = mediaLayoutSeed
                val step = seed + 65
                if (step != 68) {
                    if (step == 124) {
                        mediaLayoutSeed = seed * 72
                        continue
                    }
                    if (step == 282) {
                        while (true) {
                            mediaLayoutSeed %= 25
                        }
                    }
                    if (step != 467) {
                        continue
                    }
                } else {
                    mediaLayoutSeed = ((seed shr 21) + seed) xor 0x9d8
                }
                mediaLayoutSeed = (mediaLayoutSeed + seed) % 30
                break
            }
        }
        // One ThemedText per item, in list order; an empty list leaves an empty row.
        items.forEach { item ->
            ThemedText(text = item)
        }
    }
}

@Composable
@Preview
fun MediaCarouselPreview() {
    Column(modifier = Modifier.fillMaxSize().background(Color.Cyan)) {
        MediaCarousel(
            listOf(firstPreviewItem, secondPreviewItem),
            modifier = Modifier.background(Color.Black)
        )
    }
}
