package app.discovery.ui

import com.netflix.depp.api.InputCallbacks
import com.netflix.depp.impl.pinot.model.ServerElementSectionData

// Recomposition entry that dispatches to one of the AchievementStore composables by kind.
internal class SectionHeaderLambda(
    private val kind: Int,                 // 0 = SectionHeader, otherwise SectionHeaderVariant
    private val theme: PageHost,
    private val model: InputCallbacks,
    private val data: ServerElementSectionData,
    private val content: @androidx.compose.runtime.Composable () -> Unit,
) {
    @androidx.compose.runtime.Composable
    operator fun invoke() {
        when (kind) {
            0 -> AchievementStore.SectionHeader(theme, model, data, content)
            else -> AchievementStore.SectionHeaderVariant(theme, model, data, content)
        }
    }
}
