package app.constants

/** The device details the settings fetcher sends ([DeviceDetails]). */
typealias AuthConfig = DeviceDetails
