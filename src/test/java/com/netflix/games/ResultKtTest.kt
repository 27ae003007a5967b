package com.netflix.games

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ResultKtTest {
    private val ok: Result<Int, String> = Result.Success(2)
    private val bad: Result<Int, String> = Result.Failure("e")

    @Test
    fun mapFlatMapFoldKeepFailures() {
        assertEquals(Result.Success(4), ok.map { it * 2 })
        assertEquals(bad, bad.map { it * 2 })
        assertEquals(Result.Success("2"), ok.flatMap { Result.Success(it.toString()) })
        assertEquals(Result.Failure("x"), ok.flatMap<Int, Int, String> { Result.Failure("x") })
        assertEquals(Result.Failure(1), bad.mapFailure { it.length })
        assertEquals("v2", ok.fold({ "v$it" }, { "f$it" }))
        assertEquals("fe", bad.fold({ "v$it" }, { "f$it" }))
        assertEquals(Result.Success(5), map2(ok, Result.Success(3)) { a, b -> a + b })
        assertEquals(bad, map2(ok, bad) { a, b -> a + b })
    }

    @Test
    fun sequenceStopsAtFirstFailure() {
        assertEquals(Result.Success(listOf(1, 2)), listOf<Result<Int, String>>(Result.Success(1), Result.Success(2)).sequence())
        assertEquals(
            Result.Failure("a"),
            listOf<Result<Int, String>>(Result.Success(1), Result.Failure("a"), Result.Failure("b")).sequence(),
        )
        assertEquals(Result.Success(emptyList<Int>()), emptyList<Result<Int, String>>().sequence())
    }

    @Test
    fun unwrapVariants() {
        assertEquals(2, ok.unwrap())
        assertEquals(7, bad.unwrapOrDefault(7))
        assertEquals(1, bad.unwrapOrElse { it.length })
        assertNull(bad.unwrapOrNull())
        assertEquals(2, ok.unwrapOrNull())
        val thrown = runCatching { bad.unwrap() }.exceptionOrNull()
        assertEquals(IllegalStateException::class.java, thrown?.javaClass)
        assertEquals("e", thrown?.message)
    }
}
