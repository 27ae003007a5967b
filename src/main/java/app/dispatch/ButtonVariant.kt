package app.dispatch

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.LockFreeLinkedListNode

/** Shrinker name of kotlinx's lock-free list node, which app.dispatch.Removed marks as removed. */
@OptIn(InternalCoroutinesApi::class)
open class ButtonVariant : LockFreeLinkedListNode()
