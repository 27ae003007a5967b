package com.netflix.games.messaging.internal

import com.netflix.games.Result
import org.junit.Assert.assertEquals
import org.junit.Test

class NotificationTokenTest {
    @Test
    fun parseKeepsTokenAndRejectsBlank() {
        val parsed = NotificationToken.parse("fcm-token-1")
        assertEquals("fcm-token-1", (parsed as Result.Success).value.value)
        assertEquals(Result.Failure(NotificationToken.ParseError.Blank), NotificationToken.parse(""))
        assertEquals(Result.Failure(NotificationToken.ParseError.Blank), NotificationToken.parse("  \n"))
    }
}
