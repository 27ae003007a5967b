package profilestate

import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import profiles.ProfileModel
import userprofile.UserProfileSource

/** The profile a profile card shows, as it changes. */
typealias ProfileViewModel = StateFlow<UserProfile?>

/** The profile a toolbar's profile icon shows, as it changes. */
typealias ProfileItem = StateFlow<UserProfile?>

object ProfileViewModelFactory {
    /** A view model showing [source]'s profile. */
    fun create(source: UserProfileSource): ProfileViewModel = MutableStateFlow(source.profile)
}

object ProfileItemFactory {
    /** A profile item showing [model]'s profile. */
    fun create(model: ProfileModel): ProfileItem = MutableStateFlow(model.profile)
}
