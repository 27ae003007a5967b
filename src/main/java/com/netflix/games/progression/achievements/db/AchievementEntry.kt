package com.netflix.games.progression.achievements.db

import app.achievements.db.AchievementCategory
import app.achievements.db.AchievementStatus

/**
 * A stored achievement of a profile, under the shrinker's field names (the first commit's callers read `b`, `h`,
 * `n`, `o` and copy with `copy(h = ..., n = ...)`): [a] the profile guid the entry belongs to and [b] the
 * achievement's name (together the key), [c] its description and [d] its locked description, [e] the locked,
 * [f] the shown and [g] the completed icon, [h] the time of the last unlock attempt (the unlock time once the
 * backend answered), [i] the removal and [j] the completion time, [k] its category, [l] the icon path, [m] the
 * creation time, [n] its state, [o] how many times it was counted (tries / progress), [p] the goal and
 * [q] the description link.
 */
data class AchievementEntry(
    @JvmField val a: String,
    @JvmField val b: String,
    @JvmField val c: String? = null,
    @JvmField val d: String? = null,
    @JvmField val e: String? = null,
    @JvmField val f: String? = null,
    @JvmField val g: String? = null,
    @JvmField val h: Long? = null,
    @JvmField val i: Long? = null,
    @JvmField val j: Long? = null,
    @JvmField val k: AchievementCategory = AchievementCategory.DEFAULT,
    @JvmField val l: String? = null,
    @JvmField val m: Long = 0L,
    @JvmField val n: AchievementStatus = AchievementStatus.LOCKED,
    @JvmField val o: Int = 0,
    @JvmField val p: Int = 0,
    @JvmField val q: Int = 0,
) {
    val titleId: String get() = a
    val achievementId: String get() = b
    val name: String get() = b
    val description: String? get() = c
    val iconUrl: String? get() = f
    val timestamp: Long? get() = h
    val type: AchievementCategory get() = k
    val state: AchievementStatus get() = n
    val status: AchievementStatus get() = n
    val progress: Int get() = o
    val count: Int get() = o
    val goal: Int get() = p

    /** The profile guid (the first key column) under the name the DAO's merge reads it by. */
    @JvmField
    val a_3: String = a

    /** The names the achievements screens read: the achievement's id and title (its name), its two descriptions and
     * images (shown and locked), and when it was unlocked. */
    val id: String get() = b
    val title: String get() = b
    val unlockedDescription: String? get() = c
    val lockedDescription: String? get() = d
    val lockedImageUrl: String? get() = e
    val unlockedImageUrl: String? get() = f
    val unlockTime: Long? get() = h

    /** A copy in [status] stamped at [timestamp] (the notification sync's names for [n] and [h]). */
    fun copy(status: AchievementStatus, timestamp: Long?): AchievementEntry = copy(n = status, h = timestamp)

    /** The insert adapter's (app.achievements.db.AchievementInsertAdapter) names for the columns it binds, in the
     * table's order: 2 [b], 5 [e], 7 [g], 9 [i], 10 [j], 11 [k] (by ordinal), 12 [l], 13 [m], 15 to 17 [o], [p], [q]. */
    @Transient @JvmField val gameId: String = b
    @Transient @JvmField val imageUrl: String? = e
    @Transient @JvmField val rarity: String? = g
    val progressTarget: Long? get() = i
    val unlockedAt: Long? get() = j
    val visibility: AchievementCategory get() = k
    @Transient @JvmField val hint: String? = l
    val points: Long get() = m
    val createdAt: Long get() = o.toLong()
    val updatedAt: Long get() = p.toLong()
    val syncedAt: Long get() = q.toLong()

    /** The client-logging summary's names for the entry's columns. */
    val additionalEvents: Long? get() = o.toLong()
    val configVersion: Any? get() = q
    val reportedAtUtcMsec: Long? get() = h
    val stat: Any? get() = k.name
    val delayMs: Long? get() = j

    companion object {
        /**
         * The data class's copy with a default mask, as the shrunk callers call it: [mask] bit 7 set keeps [h]'s old
         * value, bit 8 [i]'s, bit 13 [n]'s, bits 14 to 16 [o], [p] and [q]'s; a clear bit takes the value given.
         */
        @JvmStatic
        fun a(entry: AchievementEntry, h: Long?, i: Long?, n: AchievementStatus?, o: Int, p: Int, q: Int, mask: Int): AchievementEntry {
            fun keep(bit: Int) = mask and (1 shl bit) != 0
            return entry.copy(
                h = if (keep(7)) entry.h else h,
                i = if (keep(8)) entry.i else i,
                n = if (keep(13)) entry.n else n!!,
                o = if (keep(14)) entry.o else o,
                p = if (keep(15)) entry.p else p,
                q = if (keep(16)) entry.q else q,
            )
        }
    }
}
