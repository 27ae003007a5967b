package userprofile

import app.json2.AppConfig
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import user.ProgressContinuation

/** Where a profile view model's profile comes from: a profile, or (previews) a sample app configuration's. */
class UserProfileSource(val profile: UserProfile?) {
    constructor(config: AppConfig) : this(ProgressContinuation(config).profile)
}
