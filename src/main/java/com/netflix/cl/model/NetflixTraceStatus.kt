package com.netflix.cl.model

// Client-logging (CL) value set, written for the callers in this tree; the names are the wire values.
enum class NetflixTraceStatus {
    success, fail, partialFail
}
