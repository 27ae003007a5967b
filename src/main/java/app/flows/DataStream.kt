package app.flows

import kotlinx.coroutines.flow.Flow

/** A stream of values the achievements screens observe (what AchievementsRepo hands out): a kotlinx Flow. */
interface DataStream : Flow<Any?>
