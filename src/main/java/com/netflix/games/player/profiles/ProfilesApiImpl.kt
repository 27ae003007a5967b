/*
 * Exposes player profile operations. The current profile is read synchronously from the profile
 * store. Profile lookups and preferred-language changes run as coroutines on the injected context,
 * which defaults to the IO dispatcher; they call the profile service and hand its result to the
 * callback on the main dispatcher. Language changes that return data are applied to the store
 * before the callback is invoked.
 */
package com.netflix.games.player.profiles

import com.netflix.games.Callback
import com.netflix.games.NetflixResult
import com.netflix.games.sequence
import com.netflix.games.unwrap
import com.netflix.games.util.Logger
import com.netflix.games.util.LoggingContext
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ProfilesApiImpl(
  private val profileStore: ProfileStore,
  private val profileService: ProfileService,
  override val logger: Logger,
  override val tag: String = TAG,
  override val coroutineContext: CoroutineContext = Dispatchers.IO
) : ProfilesApi, CoroutineScope, LoggingContext {

  override fun getCurrentProfile(): NetflixResult<CurrentProfile?> {
    logInfo("")
    return profileStore.currentProfile.logFailure()
  }

  override fun getProfiles(playerIds: List<String>, callback: Callback<Map<String, ProfileResult>>) {
    logInfo("" + playerIds + "" + callback + "")
    // Ids are parsed and combined before launching, so parsing runs on the caller's thread, and
    // duplicate ids collapse into one entry in the set.
    val ids = playerIds.map(PlayerId::parse).sequence().unwrap().toSet()
    launch {
      val result = profileService.fetchProfiles(ids).logFailure()
      withContext(Dispatchers.Main) { callback.onResult(result.byPlayerIdValue()) }
    }
  }

  override fun resetPreferredLanguage(callback: Callback<String>) {
    logInfo("")
    launch {
      val result = profileService.resetPreferredLanguage().logFailure()
      // The store is updated only when the result carries data; with null data the store is
      // untouched, but the callback still receives the result.
      result.data?.let(profileStore::applyPreferredLanguage)
      withContext(Dispatchers.Main) { callback.onResult(result) }
    }
  }

  override fun setPreferredLanguage(preferredLanguage: String, callback: Callback<String>) {
    logInfo("" + preferredLanguage)
    launch {
      val result = profileService.setPreferredLanguage(preferredLanguage).logFailure()
      // The store is updated before the main-thread callback, the same order as the reset path.
      result.data?.let(profileStore::applyPreferredLanguage)
      withContext(Dispatchers.Main) { callback.onResult(result) }
    }
  }

  companion object {
    const val TAG = ""
  }
}
