package sampledata

import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import samples.ProfileSampleFactory
import samples.ProfileSamples

/** The profiles of the landscape profile-gate preview. */
enum class PreviewProfiles(val sample: ProfileSamples) {
    DEFAULT(ProfileSamples.DEFAULT),
}

object PreviewProfileFactory {
    fun create(profile: PreviewProfiles): UserProfile = ProfileSampleFactory.create(profile.sample)
}
