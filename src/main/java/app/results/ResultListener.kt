package app.results

/** Receives the result of an operation. */
interface ResultListener {
    fun onResult(result: Any?)
}
