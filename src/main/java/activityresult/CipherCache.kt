package activityresult

import androidx.activity.result.contract.ActivityResultContract

/** Shrinker name of AndroidX's ActivityResultContract.SynchronousResult (a result known without launching). */
typealias CipherCache = ActivityResultContract.SynchronousResult<Any?>
