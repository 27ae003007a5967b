package com.netflix.mediaclient.ui.gdp.compose.components

/** The seeds the game-detail components' string tables start from (each component sets its own on load). */
@JvmField
var decodeSeed: Int = 0

@JvmField
var footerSeed: Int = 0

@JvmField
var stringSeed: Int = 0

/** The string decoder of the game-detail components: hands its input back. */
fun decodeString(s: String): String = s
