package app.identity

import app.model.ProfileGateStore
import app.profile.ProfileErrorKind
import org.junit.Assert.assertEquals
import org.junit.Test

/** Mapping the suggested-handle answer to the manager's result (issue 9 job 5). */
class HandleFetcherTest {
    @Test
    fun eachAnswerTypeMapsToItsKindAndAnUnknownOneIsUnexpected() {
        val ok = HandleFetcher.toStatusResult(ProfileGateStore.of("SuggestedHandleSuccess", "Hero42", 0))
        assertEquals(ProfileErrorKind.SUCCESS, ok.type)
        assertEquals("Hero42", ok.handle)
        assertEquals(ProfileErrorKind.REJECTED, HandleFetcher.toStatusResult(ProfileGateStore.of("SuggestedHandleRejected", "no", null)).type)
        assertEquals(ProfileErrorKind.UNAVAILABLE, HandleFetcher.toStatusResult(ProfileGateStore.of("SuggestedHandleUnavailable", null, null)).type)
        assertEquals(ProfileErrorKind.UNEXPECTED_RESPONSE, HandleFetcher.toStatusResult(ProfileGateStore.of("Other", null, null)).type)
    }
}
