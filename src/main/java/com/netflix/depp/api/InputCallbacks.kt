/*
 * Bundles an enabled flag with click and long-click handlers that receive an element id.
 */
package com.netflix.depp.api

data class InputCallbacks(
    val enabled: Boolean,
    val onClick: (id: String) -> Unit,
    val onLongClick: (id: String?, data: Any?) -> Unit
)
