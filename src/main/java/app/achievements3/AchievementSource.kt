package app.achievements3

/** How an achievement call of the game ended; [code] (its position) is what error details carry. */
enum class AchievementSource {
    Success,
    SUCCESS,
    ACCEPTED,
    SENT,
    ALREADY_SENT,
    NOT_SENT,
    REJECTED,
    DEFAULT,
    EMPTY,
    NOT_FOUND,
    NO_PROFILE,
    PROFILE_CHANGED,
    AccountProfileMissing,
    NoAuthSession,
    NOT_INITIALIZED;

    val code: Int get() = ordinal
}
