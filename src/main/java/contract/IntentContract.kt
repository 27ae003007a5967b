/*
 * Converts an input to an Intent, and a result code with an Intent back to a value;
 * getSynchronousResult returns null unless overridden.
 */
package contract

import activityresult.CipherCache
import android.content.Context
import android.content.Intent

abstract class IntentContract {

    abstract fun createIntent(context: Context, input: Any?): Intent

    open fun getSynchronousResult(context: Context, input: Any?): CipherCache? {
        return null
    }

    abstract fun parseResult(resultCode: Int, intent: Intent?): Any?
}
