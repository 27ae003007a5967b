package app.format

/** The SDK's id formatter under the name the DRM session code imports. */
typealias ByteFormatter = com.netflix.mediaclient.util.ByteFormatter
