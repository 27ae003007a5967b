package com.netflix.nfgsdk.internal.qoe.api.navigation

/** How a screen's first render ended (the render navigation-level session's end; COMPLETED: the screen was shown). */
enum class RenderCompletionReason { SUCCESS, FAILURE, CANCELED, COMPLETED }
