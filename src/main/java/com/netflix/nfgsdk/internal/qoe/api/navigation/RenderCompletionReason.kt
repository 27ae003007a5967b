package com.netflix.nfgsdk.internal.qoe.api.navigation

/** How a screen's first render ended (the render navigation-level session's end). */
enum class RenderCompletionReason { SUCCESS, FAILURE, CANCELED }
