package com.netflix.mediaclient.util

import com.netflix.mediaclient.StatusCode

/** Groups of status codes the SDK screens treat alike. */
object StatusCodeUtils {
    private val networkErrors = setOf(
        StatusCode.GENERIC_NETWORK_ERROR,
        StatusCode.NETWORK_ERROR,
        StatusCode.NETWORK_FAILURE,
        StatusCode.NETWORK_MESSAGE_ERROR,
        StatusCode.ESN_MIGRATION_FAILED_NO_NETWORK,
    )

    /** True for the codes of a request that could not reach the backend. */
    @JvmStatic
    fun isNetworkError(code: StatusCode?): Boolean = code != null && code in networkErrors
}
