package com.netflix.nfgsdk.internal.cloudsave

/** A cloud-save failure as reported to client logging (the status name, and the exception that caused it). */
class CloudSaveException(message: String, cause: Throwable?) : Exception(message, cause)
