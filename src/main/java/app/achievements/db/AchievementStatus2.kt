package app.achievements.db

/**
 * The delivery state of a queued achievement event (an unlock or read receipt waiting to be sent):
 * [code] is what is stored and logged.
 */
enum class AchievementStatus2(val code: Int) {
    NEW(0),
    QUEUED(1),
    SENDING(2),
    PENDING(3),
    FAILED(4),
    DELIVERED(5),
    EXPIRED(6);

    companion object {
        @JvmField
        val byId: Map<Int, AchievementStatus2> = values().associateBy { it.code }
    }
}
