package com.netflix.mediaclient.servicemgr.interface_.user;

/**
 * One profile of the signed-in account as the user store keeps it: its guid, the player id (ucid)
 * the games see, name and handle, avatar, kids flag, languages, and the legacy gamer profile id /
 * access token. Getters and setters are plain so that both Java and Kotlin callers reach them.
 */
public class UserProfile {
    private String profileGuid;
    private String ucid;
    private String profileName;
    private String fullHandle;
    private String avatarUrl;
    private boolean kidsProfile;
    private String primaryLanguage;
    private String gamePreferredLanguage;
    private String gameDefaultLanguage;
    private String gamerProfileId;
    private String gamerAccessToken;

    public UserProfile(String profileGuid, String ucid, String profileName) {
        this.profileGuid = profileGuid;
        this.ucid = ucid;
        this.profileName = profileName;
    }

    public String getProfileGuid() { return profileGuid; }
    public void setProfileGuid(String value) { profileGuid = value; }
    public String getUcid() { return ucid; }
    public void setUcid(String value) { ucid = value; }
    public String getProfileName() { return profileName; }
    public void setProfileName(String value) { profileName = value; }
    public String getFullHandle() { return fullHandle; }
    public void setFullHandle(String value) { fullHandle = value; }
    public String getAvatarUrl() { return avatarUrl; }
    public void setAvatarUrl(String value) { avatarUrl = value; }
    public boolean isKidsProfile() { return kidsProfile; }
    public void setKidsProfile(boolean value) { kidsProfile = value; }
    public String getPrimaryLanguage() { return primaryLanguage; }
    public void setPrimaryLanguage(String value) { primaryLanguage = value; }

    /** The language the player chose for games, else the games' default language. */
    public String getGamePreferredLanguage() {
        return gamePreferredLanguage != null ? gamePreferredLanguage : gameDefaultLanguage;
    }

    public void setGamePreferredLanguage(String value) { gamePreferredLanguage = value; }
    public String getGameDefaultLanguage() { return gameDefaultLanguage; }
    public void setGameDefaultLanguage(String value) { gameDefaultLanguage = value; }
    public String getGamerProfileId() { return gamerProfileId; }
    public void setGamerProfileId(String value) { gamerProfileId = value; }
    public String getGamerAccessToken() { return gamerAccessToken; }
    /** The handle rules (length, pattern, whether one is required) the backend gave this profile. */
    private HandleConfiguration handleConfiguration;
    public HandleConfiguration getHandleConfiguration() { return handleConfiguration; }
    public void setHandleConfiguration(HandleConfiguration value) { handleConfiguration = value; }
    public void setGamerAccessToken(String value) { gamerAccessToken = value; }

    @Override
    public String toString() {
        return "UserProfile(" + profileGuid + ", " + ucid + ", " + fullHandle + ")";
    }
}
