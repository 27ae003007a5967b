package user

import app.json2.AppConfig
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile

/**
 * What the profile gate confirms before play: the profile that is current on the account (the
 * screen host gives the user agent's current profile; a preview gives one made from a sample app
 * configuration).
 */
class ProgressContinuation(val profile: UserProfile?) {
    /** A preview's profile: named after the configuration's fields (its client id, else "Profile"). */
    constructor(config: AppConfig) : this(
        UserProfile(config.fields.values.firstOrNull { it is String && it.isNotEmpty() } as String? ?: "Profile", null, "Profile")
    )
}
