package com.netflix.games.progression.achievements.db

import app.achievements.db.AchievementStatus

/**
 * A stored achievement of a profile: [id] is the achievement's name, [gameId] the profile guid the entry belongs to
 * (together they are the key), then its texts and images, progress, unlock time, visibility, points, [status],
 * and the times it was created, changed and last accepted by the backend ([syncedAt], 0 while an unlock is pending).
 */
data class AchievementEntry(
    val id: String,
    val gameId: String,
    val title: String? = null,
    val description: String? = null,
    val imageUrl: String? = null,
    val lockedImageUrl: String? = null,
    val rarity: String? = null,
    val progress: Long? = null,
    val progressTarget: Long? = null,
    val unlockedAt: Long? = null,
    val visibility: AchievementVisibility = AchievementVisibility.VISIBLE,
    val hint: String? = null,
    val points: Int = 0,
    val status: AchievementStatus = AchievementStatus.LOCKED,
    val createdAt: Long = 0L,
    val updatedAt: Long = 0L,
    val syncedAt: Long = 0L,
) {
    /** The client-logging summary's names for the entry's columns. */
    val additionalEvents: Long? get() = progress
    val configVersion: Any? get() = progressTarget
    val reportedAtUtcMsec: Long? get() = unlockedAt
    val stat: Any? get() = rarity

    /** How long the unlock took to reach the backend, once it did. */
    val delayMs: Long? get() = unlockedAt?.let { if (syncedAt > 0) syncedAt - it else null }
}
