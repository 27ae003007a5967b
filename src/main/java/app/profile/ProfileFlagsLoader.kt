package app.profile

import app.device.FeatureFlagsListener

/**
 * Applies the per-profile feature flags read from the shared NGP store to [manager] (the handle
 * manager keeps them per profile).
 */
class ProfileFlagsLoader(@JvmField val manager: SuggestedHandleManager) : FeatureFlagsListener {
    companion object {
        @JvmField
        val TAG: String = "nf_profile_flags"

        @JvmField
        val READ_DONE_PREFIX: String = "feature flags read: "
    }
}

/** The name the handle manager gives the same loader. */
typealias FeatureFlagsLoadedCallback = ProfileFlagsLoader
