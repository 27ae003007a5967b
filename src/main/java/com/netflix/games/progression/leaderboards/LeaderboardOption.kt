package com.netflix.games.progression.leaderboards

/** Which period of a recurring leaderboard a request reads. */
enum class LeaderboardOption { CURRENT, PREVIOUS }
