/*
 * Applies feature flags read from the shared store to the profile manager. isResponseValid accepts
 * a response only when it is a flags blob with non-null flags. onObviRaReadDone logs the blob,
 * saves its flags on the loader's profile manager, and refreshes them for the current profile.
 */
package app.device

import app.profile.ProfileFlagsLoader
import com.netflix.mediaclient.Log
import com.netflix.nfgsdk.internal.storage.NgpStoreApi

class FeatureFlagsReadCallback(manager: ProfileFlagsLoader) : NgpStoreApi.ReadListener {
    /**
     * The field is typed as the listener interface, but it always holds the ProfileFlagsLoader
     * passed to the constructor, which is why the cast in onObviRaReadDone succeeds.
     */
    @JvmField
    val manager: FeatureFlagsListener = manager

    override fun isResponseValid(response: Any?): Boolean {
        val featureFlagsBlob = response as NgpStoreApi.FeatureFlagsBlob?
        return featureFlagsBlob?.flags != null
    }


    /**
     * Applies the stored feature flags to the current profile, if there is one.
     */
    override fun onObviRaReadDone(response: Any?) {
        val featureFlagsBlob = response as NgpStoreApi.FeatureFlagsBlob?
        val loader = manager as ProfileFlagsLoader
        Log.info(ProfileFlagsLoader.TAG, ProfileFlagsLoader.READ_DONE_PREFIX + featureFlagsBlob)
        if (featureFlagsBlob != null) {
            featureFlagsBlob.flags?.let {
                val profileManager = loader.manager
                // The flags are saved even when there is no current profile. In that case they are
                // stored but not applied to any profile until a later update.
                profileManager.profileFlags = it
                val currentProfileGuid = profileManager.userAgent.getCurrentProfileGuid()
                if (currentProfileGuid != null) {
                    profileManager.updateProfileFlags(currentProfileGuid, false)
                }
            }
        }
    }
}
