package com.netflix.games.player.profiles;

import com.netflix.games.NetflixResult;

/** Where the SDK keeps the signed-in player's current profile and its preferred language. */
public interface ProfileStore {
    NetflixResult<CurrentProfile> getCurrentProfile();

    /** Keeps the language the backend accepted as the current profile's (the profile service's non-suspending setter). */
    void applyPreferredLanguage(String language);
}
