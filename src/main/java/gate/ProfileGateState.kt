package gate

import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import user.ProgressContinuation

/** The profile gate's state: the profile it asks the player to confirm, as it changes. */
typealias ProfileGateState = StateFlow<UserProfile?>

/** A gate state that shows [profile] (and takes another when it changes). */
fun ProfileGateState(profile: UserProfile?): MutableStateFlow<UserProfile?> = MutableStateFlow(profile)

object ProfileGateStateFactory {
    /** The gate state of what [continuation] confirms. */
    fun create(continuation: ProgressContinuation): ProfileGateState = ProfileGateState(continuation.profile)
}
