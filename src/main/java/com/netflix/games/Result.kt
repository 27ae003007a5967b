package com.netflix.games

/** A value or an error, as the SDK's internal services return them (see ResultKt.kt). */
sealed class Result<out A, out X> {
    data class Success<out A>(val value: A) : Result<A, Nothing>()
    data class Failure<out X>(val error: X) : Result<Nothing, X>()
}
