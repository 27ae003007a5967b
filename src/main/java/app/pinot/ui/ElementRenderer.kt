package app.pinot.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.pinot.element.ElementModel
import com.netflix.depp.impl.pinot.model.ServerElementSectionData

/** Composes one element of a server-driven (Pinot) page (a page, a section or an entity). */
interface ElementRenderer {
    @Composable
    fun renderElement(element: ElementModel?, modifier: Modifier)

    /** Composes a section as its own element (a section whose items are still loading). */
    @Composable
    fun renderSectionElement(section: ServerElementSectionData, modifier: Modifier) = renderElement(section, modifier)
}
