package com.netflix.mediaclient.ui.menu.discoverylanding.compose.profilegate

/** The string decoders of the profile gate's parts: they hand their input back. */
internal fun decrypt(s: String): String = s

internal fun decryptString(s: String): String = s
