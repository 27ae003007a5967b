package app.serverelement.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.discovery.ui.SectionLayout
import page.PageHost
import page.PageStatus
import app.pinot.ui.PageRenderer
import section.SectionToolbar

import com.netflix.depp.api.InputCallbacks
import com.netflix.depp.impl.pinot.model.ServerElementSectionData

/**
 * Registers the leading section item plus the rows of cards (three per row).
 *
 * Returns [PageStatus.GATED] when the section's flags mark it as gated and
 * [InputCallbacks.enabled] is false, otherwise [PageStatus.DEFAULT].
 */
fun LazyListScope.sectionItems(
    renderer: PageHost,
    input: InputCallbacks,
    section: ServerElementSectionData.SecondarySectionData,
): PageStatus {
    // Leading item rendered by the section layout
    item {
        SectionLayout.Content(
            renderer, input, section,
            ProgressContinuation.lambda,
        )
    }

    // Group items into chunks of 3 for grid layout
    val chunkList = section.items.chunked(3)
    items(chunkList, contentType = ChunkKeyFn.chunkKeyFn) { chunk ->
        Row(
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Render each card in this chunk
            for (entity in chunk) {
                Box(Modifier.padding(bottom = 6.dp).weight(1f, true), propagateMinConstraints = true) {
                    (renderer as PageRenderer).render(input, entity)
                }
            }
            // Fill remaining slots with empty weight placeholders
            val emptySlots = 3 - chunk.size
            for (s in 0 until emptySlots) {
                Box(Modifier.padding(bottom = 6.dp).weight(1f, true))
            }
        }
    }

    // Gating check: the section is gated and input is not enabled
    val payload = section.data.payload
    if (payload != null) {
        val info = payload.details?.info
        val gated = info?.flags?.gated
        if (gated == true && !input.enabled) {
            return PageStatus.GATED
        }
    }
    return PageStatus.DEFAULT
}

@Composable
fun SectionScreen(
    renderer: PageHost,
    input: InputCallbacks,
    section: ServerElementSectionData.SecondarySectionData,
) {
    val listState = rememberLazyListState()

    LazyColumn(
        modifier = Modifier.fillMaxWidth(),
        state = listState,
        content = CardItemsBuilder(renderer as PageRenderer, input, section),
    )

    SectionToolbar.Content(input, section, listState, 0)
}
