package com.netflix.mediaclient.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.ui.menu.MenuActivity
import com.netflix.nfgsdk.R

/**
 * Runs what a discovery tile's action asks for outside the game: opening a game or app link
 * (a deep link, else the store page it names), a game's detail page, or starting playback of a video in the companion
 * app. Each intent carries the action id its CL events were logged with ([EXTRA_ACTION_ID]), so
 * the app it opens can join its own events to them.
 */
object PushCommandResolver {
    const val EXTRA_ACTION_ID = "discovery.actionId"
    const val EXTRA_SOURCE = "discovery.source"
    const val EXTRA_SEARCH_ID = "discovery.searchId"
    private const val TAG = "PushCommandResolver"

    /**
     * Opens [url] (a game's or app's link; a game's id opens its detail page in the games menu);
     * [source] names what the link came from. False when nothing can open it.
     */
    @JvmStatic
    fun executeDropVertical(context: Context, url: String, actionId: String, source: String?): Boolean {
        if (url.isBlank()) return false
        if (url.toIntOrNull() != null) {
            MenuActivity.startMenuSettingsActivity(context, url, true, actionId)
            return true
        }
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            .putExtra(EXTRA_ACTION_ID, actionId)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (source != null) intent.putExtra(EXTRA_SOURCE, source)
        return start(context, intent)
    }

    /** Starts playback of [videoId] in the companion app (the setting discovery_playback_uri). */
    @JvmStatic
    fun executeStartPlaybackWithoutPlayGraph(context: Context, videoId: Any, actionId: String, searchId: String?): Boolean {
        val uri = Uri.parse(context.getString(R.string.discovery_playback_uri) + videoId)
        val intent = Intent(Intent.ACTION_VIEW, uri)
            .putExtra(EXTRA_ACTION_ID, actionId)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (searchId != null) intent.putExtra(EXTRA_SEARCH_ID, searchId)
        return start(context, intent)
    }

    private fun start(context: Context, intent: Intent): Boolean =
        try {
            context.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            Log.w(TAG, "no activity for " + intent.data)
            false
        }
}
