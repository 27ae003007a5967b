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

    @Test
    fun readsTheSettingsTheGatewayAnswers() {
        val body = "{\"deviceSettings\":{\"flagOne\":true,\"flagTwo\":false},\"other\":1}"
        val data = GraphQlRequest.DataAdapter.fromJson(BufferedSourceJsonReader(Buffer().writeUtf8(body)), CustomScalarAdapters.Empty)
        assertEquals(true, data.value!!.flagOne)
        assertEquals(false, data.value!!.flagTwo)
        assertNull(data.value!!.limits)
        val empty = GraphQlRequest.DataAdapter.fromJson(BufferedSourceJsonReader(Buffer().writeUtf8("{\"deviceSettings\":null}")), CustomScalarAdapters.Empty)
        assertNull(empty.value)
    }
}
