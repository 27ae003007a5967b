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

class StatusMapper2Test {
    @Test
    fun statusKindsMapToTheirCodesAndMessagesMakeThemRetryable() {
        assertEquals(StatusCode.A, StatusMapper2.toStatus(app.constants.StatusKind.values()[0], null).statusCode)
        val kinds = app.constants.StatusKind.values()
        listOf(3, 12, 15).forEach { assertEquals(StatusCode.h1, StatusMapper2.toStatus(kinds[it], null).statusCode) }
        assertEquals(StatusCode.l, StatusMapper2.toStatus(kinds[14], null).statusCode)
        val withMessage = StatusMapper2.toStatus(kinds[7], app.model.SingleValue("too many"))
        assertEquals(StatusCode.G, withMessage.statusCode)
        assertEquals("too many", withMessage.message)
        assertTrue(withMessage.isRetryable)
        assertFalse(StatusMapper2.toStatus(kinds[7], app.model.SingleValue(null)).isRetryable)
    }

    @Test
    fun errorCodesMapByTheirLabels() {
        // the labels read "" in this fragment: "" is the first label's code, anything else the fallback
        assertEquals(StatusCode.G0, StatusMapper2.fromErrorCode("", null).statusCode)
        val other = StatusMapper2.fromErrorCode("SOMETHING", "msg")
        assertEquals(StatusCode.H0, other.statusCode)
        assertEquals("msg", other.message)
    }
}
