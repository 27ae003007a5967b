package com.netflix.mediaclient.ui

/**
 * How an SDK screen's UI flow ends when the screen finishes: [EndUiFlow] hands the screen back to
 * the game (its listeners hear that the SDK's UI is hidden).
 */
sealed class NetflixActivityResult {
    object EndUiFlow : NetflixActivityResult()
}
