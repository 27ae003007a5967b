package app.zenvadex

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock as withOwnerLock

/** Runs [action] holding the lock (no owner), as the repository guards opening its database. */
internal suspend inline fun <T> Mutex.withLock(action: () -> T): T = withOwnerLock(null, action)
