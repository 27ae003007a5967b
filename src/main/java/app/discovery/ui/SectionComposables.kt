package app.discovery.ui

import androidx.compose.ui.Modifier
import com.netflix.depp.api.InputCallbacks
import com.netflix.depp.impl.pinot.model.ServerElementSectionData

// Section that only emits its content slot; the modifier is not applied.
internal object SectionComposables {

    @androidx.compose.runtime.Composable
    fun SectionContent(
        pageHost: PageHost,
        model: InputCallbacks,
        data: ServerElementSectionData,
        content: @androidx.compose.runtime.Composable () -> Unit,
        modifier: Modifier = Modifier,
    ) {
        content()
    }
}
