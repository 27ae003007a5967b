package profiles

import app.json2.AppConfig
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import kotlinx.coroutines.flow.StateFlow
import user.ProgressContinuation

/** A profile for the profile icon: a given one, or (previews) a sample app configuration's. */
class ProfileModel(val profile: UserProfile?) {
    constructor(config: AppConfig) : this(ProgressContinuation(config).profile)
}

/** The profile the landscape toolbar's profile icon shows, as it changes. */
typealias ProfileEntry = StateFlow<UserProfile?>
