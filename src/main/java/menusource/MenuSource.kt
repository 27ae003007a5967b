package menusource

import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import samples.ProfileSampleFactory
import samples.ProfileSamples

/** Where a preview's toolbar profile comes from. */
enum class MenuSource(val sample: ProfileSamples) {
    DEFAULT(ProfileSamples.DEFAULT),
}

object MenuSourceMapper {
    /** The profile [source] names. */
    fun map(source: MenuSource): UserProfile = ProfileSampleFactory.create(source.sample)
}
