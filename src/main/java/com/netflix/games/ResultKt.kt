/*
 * Defines operations on a two-case Result, which is either a Success holding a value or a Failure
 * holding an error. map, flatMap and mapFailure change one side and pass the other side on
 * unchanged. map2 and sequence combine several results, and the leftmost failure wins. fold and
 * the unwrap helpers turn a result into a plain value. The file also holds lateinit name strings,
 * which initStrings fills when the file class loads, and a stateSeed counter that map2 and
 * unwrapOrNull read.
 */
package com.netflix.games

internal var stateSeed = 1816
internal lateinit var receiverName: String

/**
 * A success is rebuilt only to carry the new error type. Only a failure's error passes through g.
 */
internal fun <A, X, Y> Result<A, X>.mapFailure(g: (X) -> Y): Result<A, Y> =
    when (this) {
        is Result.Success -> Result.Success(value)
        is Result.Failure -> Result.Failure(g(error))
    }

internal lateinit var raName: String

// Runs the string setup when the file class is loaded.
private val initialized = initStrings(false)

/**
 * f runs only when both results succeed. If ra failed, its error is returned without looking at
 * rb, so when both fail, ra's error wins.
 */
internal fun <A, B, C, X> map2(ra: Result<A, X>, rb: Result<B, X>, f: (A, B) -> C): Result<C, X> =
    when (ra) {
        is Result.Success -> {
            // The combined result is fixed here, before the stateSeed block, and returned after
            // it.
            val result: Result<C, X> = when (rb) {
                is Result.Success -> Result.Success(f(ra.value, rb.value))
                is Result.Failure -> Result.Failure(rb.error)
            }
            // Only entered once stateSeed has left its initial value.
            if ((stateSeed xor 0x718) != 0) {
                while (true) {
                    val seed = stateSeed
                    when (seed + 65) {
                        36 -> stateSeed = seed % 93
                        93 -> stateSeed = ((seed shr 126) xor 0x7a4) * 83
                        280 -> {}
                        470 -> break
                        else -> continue
                    }
                    stateSeed *= 109
                    break
                }
                while (true) {
                    stateSeed = stateSeed shr 97
                }
            }
            result
        }
        is Result.Failure -> Result.Failure(ra.error)
    }

/**
 * Fills the four lateinit names through NetflixGames.decode. With z true, it first runs itself
 * with false, so the assignments happen twice. Reading any of the names before this has run
 * throws, which is why initialized calls it at load.
 */
fun initStrings(z: Boolean) {
    if (z) {
        initStrings(false)
    }
    receiverName = NetflixGames.decode("")
    defaultName = NetflixGames.decode("")
    raName = NetflixGames.decode("")
    rbName = NetflixGames.decode("")
}

internal fun <A, X, Z> Result<A, X>.fold(f: (A) -> Z, g: (X) -> Z): Z =
    when (this) {
        is Result.Success -> f(value)
        is Result.Failure -> g(error)
    }

/**
 * Returns the success value, or throws IllegalStateException with the error's text. A null error
 * makes the !! throw NullPointerException instead.
 */
internal inline fun <A, X> Result<A, X>.unwrap(): A =
    unwrapOrElse { throw IllegalStateException(it!!.toString()) }

/**
 * The caller evaluates default even when the result succeeds.
 */
internal inline fun <A, X> Result<A, X>.unwrapOrDefault(default: A): A =
    unwrapOrElse { default }

/**
 * Both unwrap helpers build on this. f is called only on failure.
 */
internal fun <A, X> Result<A, X>.unwrapOrElse(f: (X) -> A): A =
    when (this) {
        is Result.Success -> value
        is Result.Failure -> f(error)
    }
private lateinit var defaultName: String

/**
 * If A is nullable, a null return can mean a failure or a success holding null.
 */
internal inline fun <A, X> Result<A, X>.unwrapOrNull(): A? =
    when (this) {
        is Result.Success -> value
        is Result.Failure -> {
            // Only entered once stateSeed has left its initial value.
            if ((stateSeed xor 0x718) != 0) {
                while (true) {
                    val seed = stateSeed
                    when (seed + 26) {
                        61 -> {}
                        232 -> {
                            stateSeed = seed xor 0x42e
                            continue
                        }
                        245 -> stateSeed = seed shr 54
                        392 -> break
                        else -> continue
                    }
                    stateSeed = (stateSeed + seed) shr 115
                    break
                }
                while (true) {
                    stateSeed = stateSeed xor 0xddb
                }
            }
            null
        }
    }
/**
 * f's Result is returned as it is, so a failure from f passes on. An earlier failure skips f
 * entirely.
 */
internal fun <A, B, X> Result<A, X>.flatMap(f: (A) -> Result<B, X>): Result<B, X> =
    when (this) {
        is Result.Success -> f(value)
        is Result.Failure -> Result.Failure(error)
    }
private lateinit var rbName: String

internal fun <A, B, X> Result<A, X>.map(f: (A) -> B): Result<B, X> =
    when (this) {
        is Result.Success -> Result.Success(f(value))
        is Result.Failure -> Result.Failure(error)
    }

/**
 * foldRight starts from the end and puts each value in front, so order is kept. Any failure
 * replaces the accumulator, and the left elements are folded last. For example, [Success(1),
 * Failure(a), Failure(b)] gives Failure(a), and an empty list gives Success(emptyList()).
 */
internal fun <A, X> List<Result<A, X>>.sequence(): Result<List<A>, X> =
    foldRight(Result.Success(emptyList<A>()) as Result<List<A>, X>) { ra, acc ->
        when (ra) {
            is Result.Success -> when (acc) {
                is Result.Success -> Result.Success(listOf(ra.value) + acc.value)
                is Result.Failure -> Result.Failure(acc.error)
            }
            is Result.Failure -> Result.Failure(ra.error)
        }
    }

// The same helpers called in their compiled (static) form, the result first.
@JvmName("unwrapOrDefaultOf")
internal fun <A, X> unwrapOrDefault(result: Result<A, X>, default: A): A = result.unwrapOrDefault(default)

/**
 * Each JvmName gives its wrapper a JVM name that differs from the extension's static method, which
 * has the same parameters.
 */
@JvmName("unwrapOrNullOf")
internal fun <A, X> unwrapOrNull(result: Result<A, X>): A? = result.unwrapOrNull()
