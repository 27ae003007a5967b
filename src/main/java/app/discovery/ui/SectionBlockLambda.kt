package app.discovery.ui

import com.netflix.depp.impl.pinot.model.ServerElementSectionData

// Recomposition entry that dispatches to one of the DiscoverySections composables by kind.
internal class SectionBlockLambda(private val kind: Int, private val value: Any) {
    @androidx.compose.runtime.Composable
    operator fun invoke() {
        when (kind) {
            0 -> DiscoverySections.sectionContent(value as ServerElementSectionData)
            1 -> DiscoverySections.sectionContentAlt(value as ServerElementSectionData)
            else -> DiscoverySections.drawBackground(value as androidx.compose.foundation.layout.BoxScope)
        }
    }
}
