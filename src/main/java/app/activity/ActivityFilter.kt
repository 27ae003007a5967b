/*
 * Activity predicate that accepts every activity; ALWAYS_TRUE is one shared instance for callers
 * that need no filtering.
 */
package app.activity

import android.app.Activity

class ActivityFilter : Function1<Activity, Boolean> {
    override fun invoke(activity: Activity): Boolean {
        return true
    }

    companion object {
        @JvmField
        val ALWAYS_TRUE = ActivityFilter()
    }
}
