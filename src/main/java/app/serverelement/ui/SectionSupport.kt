package app.serverelement.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import app.agent.PageHost
import app.agent.PageStatus
import com.netflix.depp.api.InputCallbacks
import com.netflix.depp.impl.pinot.model.ServerElementEntityData
import com.netflix.depp.impl.pinot.model.ServerElementSectionData

/** Adds a grid section's items to a lazy list (the static form of [sectionItems], as CardItemsBuilder calls it). */
object MslErrorUtils {
    @JvmStatic
    fun addSection(
        scope: LazyListScope,
        renderer: PageHost,
        input: InputCallbacks,
        section: ServerElementSectionData.SecondarySectionData,
    ): PageStatus = scope.sectionItems(renderer, input, section)
}

/** The content slot of a grid section's leading item: the header stands alone (nothing under it). */
object ProgressContinuation {
    @JvmField
    val lambda: @Composable () -> Unit = {}
}

/**
 * The key of a card in a Pinot row ([instance]): its entity's id and its rank in the section, so
 * that a game listed twice keeps two keys.
 */
object ConnectionWatcher {
    @JvmField
    val instance: ((Any?) -> Any)? = { entity -> (entity as ServerElementEntityData).let { it.id + ":" + rankOf(it) } }

    private fun rankOf(entity: ServerElementEntityData): Int = when (entity) {
        is ServerElementEntityData.PrimaryElementData -> entity.rank
        is ServerElementEntityData.SecondaryElementData -> entity.rank
        is ServerElementEntityData.TertiaryElementData -> entity.rank
        is ServerElementEntityData.AppIconEntityData -> entity.rank
        is ServerElementEntityData.BoxArtEntityData -> entity.rank
        is ServerElementEntityData.AltBoxArtEntityData -> entity.rank
    }
}
