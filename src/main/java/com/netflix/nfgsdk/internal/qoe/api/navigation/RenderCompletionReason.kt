package com.netflix.nfgsdk.internal.qoe.api.navigation

/** Why a screen's first render ended, as the navigation quality-of-experience record keeps it. */
enum class RenderCompletionReason { COMPLETED, SUCCESS, FAILURE }
