package profiledata

import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile

/** The profile the confirm-and-play button shows ([profile] itself). */
fun ProfileData(profile: UserProfile?): UserProfile? = profile
