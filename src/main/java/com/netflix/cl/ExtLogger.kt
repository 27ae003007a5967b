package com.netflix.cl

/**
 * Extra client-logging operations. [reinitForVppa] starts logging afresh after the player's
 * video-privacy (VPPA) consent was set again: open sessions are ended and contexts dropped.
 */
object ExtLogger {
    @JvmStatic
    fun reinitForVppa() {
        Logger.reset()
    }
}
