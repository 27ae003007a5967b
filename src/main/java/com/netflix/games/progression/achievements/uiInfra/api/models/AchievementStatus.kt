package com.netflix.games.progression.achievements.uiInfra.api.models

import java.util.Date

/** Whether an achievement shown to the player is still locked or was unlocked (and when). */
sealed class AchievementStatus {
    /** Locked; [progress] is what the player has done towards it, [isHidden] whether it is a secret one. */
    class Locked(@JvmField val progress: Any?, @JvmField val isHidden: Boolean) : AchievementStatus()

    /** Unlocked at [unlockedAt]; [isNew] while the player has not seen it yet. */
    class Unlocked(@JvmField val unlockedAt: Date?, @JvmField val isNew: Boolean) : AchievementStatus()
}
