package com.netflix.mediaclient.ui.menu.discoverylanding.compose.home

/** The string decoder of the discovery home screen's parts: hands its input back. */
internal fun decodeString(s: String): String = s
