package com.netflix.cl.model

// Client-logging (CL) value set, written for the callers in this tree; the names are the wire values.
enum class AppView {
    achievementUnlockedNotification, boxArt, createPublicHandle, editPublicHandle, errorDialog, learnMoreButton, login, netflixAccessButton, netflixGameMenu, netflixGameUi, nmLanding, privacyPolicy, profilesGate, webView
}
