/*
 * Shared no-op BoxScope composable used as an empty content slot.
 */
package app.defaults

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

object BlankBoxContent {
    val instance: @Composable BoxScope.() -> Unit = {}
}
