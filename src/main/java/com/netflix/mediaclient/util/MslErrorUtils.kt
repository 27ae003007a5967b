package com.netflix.mediaclient.util

import app.msl2.SignedHeader

/** Reads the MSL error code an error header carries. */
object MslErrorUtils {
    /** True when [header] is an MSL error header with the given error code. */
    @JvmStatic
    fun isErrorCode(header: SignedHeader?, code: Int): Boolean =
        header != null && header.errorCode == code
}
