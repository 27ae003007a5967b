package app.constants

/** One achievement of an unlock request: its name and the request's idempotency key (a fresh UUID). */
data class AchievementDao(val achievementId: String, val requestId: String) {
    /** The fields in the order the unlock input writes them (SwitchingJsonAdapter's type 0). */
    val first: String get() = achievementId
    val second: String get() = requestId
}

/** One achievement of a read-receipt request: its name and the request's idempotency key (a fresh UUID). */
data class ReadReceiptRecord(val achievementId: String, val requestId: String)
