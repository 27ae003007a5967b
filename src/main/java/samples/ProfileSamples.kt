package samples

import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile

/** The sample profiles of the profile-gate previews. */
enum class ProfileSamples(val guid: String, val profileName: String, val handle: String?) {
    DEFAULT("sample-guid", "Sample", "#sample"),
}

object ProfileSampleFactory {
    /** A profile made from [sample]. */
    fun create(sample: ProfileSamples): UserProfile =
        UserProfile(sample.guid, null, sample.profileName).apply { fullHandle = sample.handle }
}
