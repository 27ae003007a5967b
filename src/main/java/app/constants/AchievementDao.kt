package app.constants

/** One achievement of an unlock request: its name and the request's idempotency key (a fresh UUID). */
data class AchievementDao(val achievementId: String, val requestId: String)

/** One achievement of a read-receipt request: its name and the request's idempotency key (a fresh UUID). */
data class ReadReceiptRecord(val achievementId: String, val requestId: String)
