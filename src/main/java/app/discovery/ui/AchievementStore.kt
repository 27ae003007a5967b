package app.discovery.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.netflix.depp.api.InputCallbacks
import com.netflix.depp.impl.pinot.model.ServerElementSectionData

/**
 * The two section headers of the discovery page (SectionHeaderLambda restarts them by kind): the
 * title block drawn for the screen's orientation above the section ([SectionHeader], see
 * [DiscoverySections.sectionForOrientation]) and the padded section title above it
 * ([SectionHeaderVariant], see [SectionLayoutComposables.SectionLayout]).
 */
object AchievementStore {
    @Composable
    fun SectionHeader(
        host: PageHost,
        callbacks: InputCallbacks,
        data: ServerElementSectionData,
        content: @Composable () -> Unit,
        modifier: Modifier = Modifier,
    ) = DiscoverySections.sectionForOrientation(host, callbacks, data, content, modifier)

    @Composable
    fun SectionHeaderVariant(
        host: PageHost,
        callbacks: InputCallbacks,
        data: ServerElementSectionData,
        content: @Composable () -> Unit,
        modifier: Modifier = Modifier,
    ) = SectionLayoutComposables.SectionLayout(host, callbacks, data, content, modifier)
}

/**
 * How the server-driven sections lay out their header: [Content] puts the section's title above
 * [content]; [layout] leads with the section's title block for the orientation, then the title and
 * [content] (a row of cards).
 */
object SectionLayout {
    @Composable
    fun Content(host: PageHost, callbacks: InputCallbacks, data: ServerElementSectionData, content: @Composable () -> Unit) =
        AchievementStore.SectionHeaderVariant(host, callbacks, data, content)

    @Composable
    fun layout(host: PageHost, callbacks: InputCallbacks, data: ServerElementSectionData, content: @Composable () -> Unit) =
        AchievementStore.SectionHeader(host, callbacks, data, { AchievementStore.SectionHeaderVariant(host, callbacks, data, content) })
}
