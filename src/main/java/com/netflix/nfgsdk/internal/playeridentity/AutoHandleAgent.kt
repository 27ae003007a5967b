package com.netflix.nfgsdk.internal.playeridentity

import com.netflix.nfgsdk.internal.playeridentity.network.SetHandleRequest

/**
 * The suggested-handle service the handle screen uses: a fetched or prefetched suggestion (an
 * app.identity.StatusResult), the tooltip having been shown, and the result of setting a handle.
 */
interface AutoHandleAgent {
    suspend fun fetchSuggestedHandle(): Any?

    suspend fun usePrefetchedSuggestedHandle(): Any?

    fun suggestHandleTooltipShown()

    fun onSetHandleResult(result: SetHandleRequest.Result)
}
