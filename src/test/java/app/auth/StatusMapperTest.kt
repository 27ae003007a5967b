package app.auth

import app.constants.ErrorCode
import app.graphql.operations.ApiError
import com.netflix.mediaclient.StatusCode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class StatusMapperTest {

    @Test
    fun eachErrorCodeGivesItsStatusAndTheMessageMakesItRetryable() {
        val mapper = StatusMapper()
        val expected = listOf(
            StatusCode.INVALID_INPUT, StatusCode.NOT_FOUND, StatusCode.ALREADY_EXISTS, StatusCode.NOT_ALLOWED,
            StatusCode.RATE_LIMITED, StatusCode.UNAVAILABLE, StatusCode.TIMED_OUT, StatusCode.UNAUTHORIZED,
            StatusCode.CONFLICT, StatusCode.GENERIC_ERROR,
        )
        ErrorCode.values().forEachIndexed { i, code ->
            assertEquals(expected[i], mapper.mapToStatus(code, null).statusCode)
        }
        val withMessage = mapper.mapToStatus(ErrorCode.RATE_LIMITED, ApiError("slow down"))
        assertEquals("slow down", withMessage.message)
        assertTrue(withMessage.isRetryable)
        assertTrue(withMessage.isError)
        val blank = mapper.mapToStatus(ErrorCode.CONFLICT, ApiError(" "))
        assertFalse(blank.isRetryable)
        assertNull(mapper.mapToStatus(ErrorCode.CONFLICT, null).message)
    }
}
