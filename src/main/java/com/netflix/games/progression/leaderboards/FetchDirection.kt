package com.netflix.games.progression.leaderboards

/** The side of a cursor a page of entries is read from. */
enum class FetchDirection { BEFORE, AFTER }
