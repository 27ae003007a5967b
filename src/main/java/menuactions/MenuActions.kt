package menuactions

import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile

/** What the landscape discovery toolbar's profile icon shows: the account's current profile (none: null). */
typealias MenuActions = UserProfile?

/** The toolbar's profile: [profile] itself. */
fun MenuActions(profile: UserProfile?): MenuActions = profile
