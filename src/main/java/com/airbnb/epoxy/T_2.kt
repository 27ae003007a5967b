package com.airbnb.epoxy

/**
 * Shrinker-named type of this app's own (no epoxy class has this role): tells whether a state
 * it is given (a flag, or a map of view states) counts as completed.
 */
interface T_2 {
    fun isCompleted(state: Any): Boolean
}
