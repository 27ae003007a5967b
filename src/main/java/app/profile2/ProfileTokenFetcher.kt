/*
 * Calls fetch on the sync manager's inner repository and returns its result; the key passed in is
 * not read.
 */
package app.profile2

class ProfileTokenFetcher(val repository: ProfileSyncManager) : suspend (ProfileKey) -> Any? {

    companion object {
        @JvmField
        var illegalStateMessage: String = ProfileLockAction.decryptString("")
    }

    override suspend fun invoke(profile: ProfileKey): Any? {
        return repository.repository.fetch()
    }
}
