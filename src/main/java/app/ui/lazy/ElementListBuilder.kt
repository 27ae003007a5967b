/*
 * Adds a page element to a lazy list when invoked with a LazyListScope, emitting one item only if
 * the section's visibility resolves as Visible.
 */
package app.ui.lazy

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier
import app.pinot.ui.ComposeRegistry
import app.pinot.ui.ElementRendererImpl
import app.pinot.ui.PageHost
import app.pinot.ui.PageStatus
import app.pinot.model.PageElement
import element.ElementModel
import com.netflix.depp.api.InputCallbacks

internal class ElementListBuilder(
    private val owner: PageSectionRenderer,
    private val header: PageHost,
    private val listener: InputCallbacks,
    private val element: PageElement,
    private val index: Int,
) : Function1<LazyListScope, Unit> {

    override fun invoke(scope: LazyListScope) {
        if (PageSectionRenderer.resolveSectionVisibility(header, listener, element, scope, Modifier) ==
            PageStatus.Visible
        ) {
            // The element reaches the renderer as null when it is not an ElementModel, and the
            // renderer cast throws if the registry holds another implementation.
            scope.item {
                (ComposeRegistry.renderer.value as ElementRendererImpl)
                    .renderElement(element as? ElementModel, Modifier)
            }
        }
    }
}
