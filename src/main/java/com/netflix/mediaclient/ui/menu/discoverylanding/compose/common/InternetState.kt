package com.netflix.mediaclient.ui.menu.discoverylanding.compose.common

/** Whether the discovery screens show their content ([ONLINE]) or the offline notice ([OFFLINE]). */
enum class InternetState { ONLINE, OFFLINE }
