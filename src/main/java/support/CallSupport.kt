package support

import androidx.compose.runtime.Composer

/** Compiler-emitted call helpers of the layout utilities. */
object CallSupport {
    /** Calls a layout's content slot (a materialized modifier's updater form) with [updater] in [composer]. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun invokeContent(content: Function3<*, *, *, *>, updater: Any?, composer: Composer) {
        (content as Function3<Any?, Composer, Int, Unit>).invoke(updater, composer, 0)
    }

    /** Requires a value the compiled code goes on to use. */
    @JvmStatic
    fun consume(value: Any?) {
        checkNotNull(value)
    }
}
