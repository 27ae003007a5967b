package com.netflix.mediaclient.ui

import androidx.lifecycle.ViewModel

/**
 * Outlives the SDK screen's configuration changes: its scope runs the screen's access re-check,
 * so a rotation does not cancel it. Counts the checks started.
 */
class VisibilityCounterViewModel : ViewModel() {
    @Volatile
    var checks: Int = 0
        private set

    fun onCheckStarted() {
        checks++
    }
}
