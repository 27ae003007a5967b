/*
 * Supplies a current-profile object whose two legacy getters pass straight through to the
 * repository given at construction and return its results unchanged; the two companion labels are
 * set by ProfileLockAction.decryptString when the class is first loaded.
 */
package app.profile2

import com.netflix.games.NetflixResult
import com.netflix.games.player.profiles.CurrentProfile

class LegacyCurrentProfile(
    profileId: String,
    displayName: String?,
    accessKey: String?,
    val repository: LegacyProfileFieldsImpl
) : CurrentProfile(profileId, displayName, accessKey) {

    companion object {
        @JvmField
        var sessionLabel: String =
            ProfileLockAction.decryptString("")
        @JvmField
        var tokenLabel: String =
            ProfileLockAction.decryptString("")
    }

    override fun getLegacyGamerAccessToken(): NetflixResult<*> {
        return repository.getGamerAccessToken()
    }

    override fun getLegacyGamerProfileId(): NetflixResult<*> {
        return repository.getGamerProfileId()
    }
}
