/*
 * Reads the title from the section payload and tags the title text with a prefix plus the section
 * id, so each section's title gets its own tag.
 */
package app.discovery.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.config.options.TextStyles2
import app.json2.SearchResults
import app.text.TextComponents
import com.netflix.depp.api.InputCallbacks
import com.netflix.depp.impl.pinot.model.ServerElementSectionData
import com.netflix.mediaclient.util.ModifierUtil

// Section laid out as a column: an optional padded title followed by the content slot.
internal object SectionLayoutComposables {
    /**
     * Computed once, when the object is first initialized, and shared by every title tag.
     */
    val tagPrefix = SectionContentLambda.decryptString("")

    @androidx.compose.runtime.Composable
    fun SectionLayout(
        pageHost: PageHost,
        model: InputCallbacks,
        data: ServerElementSectionData,
        content: @androidx.compose.runtime.Composable () -> Unit,
        modifier: Modifier = Modifier,
    ) {
        Column {
            // The cast throws ClassCastException if the section is not a SearchResults.
            val title = (data.section as SearchResults).title
            if (title != null) {
                TextComponents.Text(
                    title,
                    ModifierUtil.withTag(
                        Modifier.padding(start = 12.dp, top = 4.dp, end = 12.dp, bottom = 6.dp).fillMaxWidth(),
                        tagPrefix + data.id,
                    ),
                    style = TextStyles2.SectionTitle,
                )
            }
            // Content is emitted even when there is no title, so it then sits at the top of the
            // column.
            content()
        }
    }
}
