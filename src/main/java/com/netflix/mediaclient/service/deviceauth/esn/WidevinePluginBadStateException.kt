package com.netflix.mediaclient.service.deviceauth.esn

/** The Widevine plugin exists but does not answer as a working plugin does (no device id). */
class WidevinePluginBadStateException(message: String, cause: Throwable? = null) : Exception(message, cause)
