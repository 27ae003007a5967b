package app.achievements.common

/** How an achievement request to the backend ended. */
enum class AchievementSource {
    SUCCESS,
    EMPTY,
    NO_ENTRIES,
    NO_ACCOUNT,
    MISSING_PROFILE,
    NETWORK,
    REQUEST_ERROR,
    ERROR,
    CAPTION,
    FOOTNOTE,
    UNKNOWN,
}
