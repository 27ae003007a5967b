package com.netflix.cl.model.game

// Client-logging (CL) value set, written for the callers in this tree; the names are the wire values.
enum class ErrorType {
    config, identity, auth, drm, profile, achievementsApi, network, notification, zenvaDex, handledException
}
