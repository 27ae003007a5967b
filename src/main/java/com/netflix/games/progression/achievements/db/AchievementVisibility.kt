package com.netflix.games.progression.achievements.db

/** Whether an achievement is shown before it is unlocked; stored by its ordinal. */
enum class AchievementVisibility { VISIBLE, HIDDEN }
