package com.netflix.games

/** An SDK error: a negative code and an optional reason. */
data class Error(val code: Int, val reason: String? = null) {
    /** The reason, under the name the profile and access code reads. */
    val message: String? get() = reason
}
