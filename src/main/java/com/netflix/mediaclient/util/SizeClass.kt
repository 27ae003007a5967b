package com.netflix.mediaclient.util

/** The size class of a device's screen, which picks the image sizes the GraphQL requests ask for. */
enum class SizeClass {
    SMALL,
    MEDIUM,
    LARGE,
}
