package com.google.firebase.messaging

/** Shrinker name of a call whose result completes a task (TaskDispatcher kind 3): [e] makes the result. */
fun interface s {
    @Throws(Exception::class)
    fun e(): Any?
}
