package app.leaderboard.model

import com.netflix.games.leaderboards.internal.LeaderboardEntry
import com.netflix.games.leaderboards.internal.LeaderboardPage

/** A page built from a backend answer. */
class LeaderboardInfo3(name: String?, description: String?, isOpen: Boolean, isHidden: Boolean, entries: List<LeaderboardEntry>) :
    LeaderboardPage(name, description, isOpen, isHidden, entries)
