package app.queries

import app.constants.DeviceDetails
import app.constants.UserData
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.BufferedSourceJsonReader
import com.apollographql.apollo3.api.json.buildJsonString
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import app.constants.ProfileGateStatus
import app.constants.UserState
import app.settings.SharedLogoutState
import app.discovery.DiscoveryPlacement
import org.junit.Test

class GraphQlRequestTest {

    private fun details(model: Optional<String>) = DeviceDetails(
        Optional.Present(420), Optional.Present("maker"), model, Optional.Present(35),
        Optional.Absent, Optional.Absent, Optional.Absent, Optional.Absent,
    )

    @Test
    fun sendsOnlyTheDeviceDetailsThatArePresent() {
        val request = GraphQlRequest(UserData(Optional.Present(details(Optional.Absent))))
        val json = buildJsonString { beginObject(); request.serializeVariables(this, CustomScalarAdapters.Empty); endObject() }
        assertEquals("{\"device\":{\"screenDensityDpi\":420,\"manufacturer\":\"maker\",\"sdkVersion\":35}}", json)
        val none = GraphQlRequest(UserData(Optional.Absent))
        assertEquals("{}", buildJsonString { beginObject(); none.serializeVariables(this, CustomScalarAdapters.Empty); endObject() })
    }

    private fun read(body: String) =
        GraphQlRequest.DataAdapter.fromJson(BufferedSourceJsonReader(Buffer().writeUtf8(body)), CustomScalarAdapters.Empty)

    /** The answer's field names are hidden (""): the first commit's adapters read the fields by their order (after the named placement). */
    @Test
    fun readsTheSettingsFieldByFieldInTheSelectionsOrder() {
        val settings = read("{\"discoveryPlacement\":\"HOME\",\"\":{\"\":{\"\":true,\"\":null,\"\":false,\"\":[\"u\"]},\"\":null,\"\":\"FORMER_MEMBER\",\"\":\"SKIP\"," +
            "\"\":true,\"\":false,\"\":null,\"\":null}}").value!!
        assertEquals(SharedLogoutState(true, null, false, listOf("u")), settings.logout)
        assertNull(settings.limits)
        assertEquals(UserState.FORMER_MEMBER, settings.state)
        assertEquals(ProfileGateStatus.SKIP, settings.gate)
        assertEquals(listOf(true, false, null, null), listOf(settings.flagOne, settings.flagTwo, settings.flagThree, settings.flagFour))
        assertEquals(DiscoveryPlacement.HOME, settings.discoveryPlacement)
        // an unknown state reads as DEFAULT, an unknown placement as none
        val unknown = read("{\"discoveryPlacement\":\"TOP\",\"\":{\"\":null,\"\":null,\"\":\"NEW\"}}").value!!
        assertEquals(UserState.DEFAULT, unknown.state)
        assertNull(unknown.discoveryPlacement)
    }

    @Test
    fun anAnswerWithoutSettingsOrWithoutARequiredLimitFails() {
        assertThrows(NullPointerException::class.java) { read("{\"other\":1}") }
        assertThrows(NullPointerException::class.java) { read("{\"discoveryPlacement\":null,\"\":{\"\":null,\"\":{\"\":4}}}") }
    }
}
