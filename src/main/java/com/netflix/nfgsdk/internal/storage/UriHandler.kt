package com.netflix.nfgsdk.internal.storage

import android.net.Uri

/** Handles a content URI it is given (null when there was none). */
fun interface UriHandler {
    fun handle(uri: Uri?)
}
