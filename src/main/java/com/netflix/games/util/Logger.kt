/*
 * Defines a five-level logging interface whose implementations receive lazy message lambdas. The
 * String overloads wrap an already-built message in a lambda and forward to them, so implementers
 * only supply the lambda versions.
 */
package com.netflix.games.util

interface Logger {
    fun info(tag: String, message: () -> String)
    fun warning(tag: String, message: () -> String)
    fun error(tag: String, message: () -> String)
    fun debug(tag: String, message: () -> String)
    fun verbose(tag: String, message: () -> String)

    fun info(tag: String, message: String) = info(tag) { message }
    fun warning(tag: String, message: String) = warning(tag) { message }
    fun error(tag: String, message: String) = error(tag) { message }
    fun debug(tag: String, message: String) = debug(tag) { message }
    fun verbose(tag: String, message: String) = verbose(tag) { message }
}
