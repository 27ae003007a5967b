/*
 * Loads the key's profile id from the sync manager's source, ignoring the display name, and
 * returns the result untyped.
 */
package app.profile2

class ProfileStoreWriter(val repository: ProfileSyncManager) : suspend (ProfileKey) -> Any? {

    companion object {
        @JvmField
        var stateMismatchMessage: String = ProfileLockAction.decryptString("")
    }

    override suspend fun invoke(profile: ProfileKey): Any? {
        return repository.source.load(profile.profileId)
    }
}
