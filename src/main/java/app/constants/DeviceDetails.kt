package app.constants

import com.apollographql.apollo3.api.Optional

/**
 * GraphQL input: the device the settings are fetched for (UserInfoAgent.collectDeviceInfo). A field
 * that could not be read is absent.
 */
data class DeviceDetails(
    val screenDensityDpi: Optional<Int>,
    val manufacturer: Optional<String>,
    val model: Optional<String>,
    val sdkVersion: Optional<Int>,
    val systemPropertyA: Optional<String>,
    val systemPropertyB: Optional<String>,
    val deviceAuthCode: Optional<String>,
    val deviceIdentity: Optional<String>,
)
