package app.achievements3

/**
 * How an achievement call of the game or an achievement request to the backend ended; [code] (its position) is
 * what error details carry. The shrunk code names some outcomes twice: [Success], [SENT] and [DEFAULT] are
 * [SUCCESS], [REJECTED] is [CAPTION] (the backend's refusal of an unlock).
 */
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
    ACCEPTED,
    ALREADY_SENT,
    NOT_SENT,
    NOT_FOUND,
    NO_PROFILE,
    PROFILE_CHANGED,
    AccountProfileMissing,
    NoAuthSession,
    NOT_INITIALIZED;

    val code: Int get() = ordinal

    companion object {
        @JvmField val Success: AchievementSource = SUCCESS
        @JvmField val SENT: AchievementSource = SUCCESS
        @JvmField val DEFAULT: AchievementSource = SUCCESS
        @JvmField val REJECTED: AchievementSource = CAPTION
    }
}
