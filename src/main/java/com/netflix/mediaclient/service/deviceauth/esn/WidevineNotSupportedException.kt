package com.netflix.mediaclient.service.deviceauth.esn

/** The device has no Widevine DRM (MediaDrm does not support its scheme). */
class WidevineNotSupportedException(message: String) : Exception(message)
