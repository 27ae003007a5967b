package com.netflix.mediaclient.util

/** String decoder of the util package: the strings of this fragment are stored plain, so it hands its input back. */
object ProfileGateStore {
    @JvmStatic
    fun decode(value: String): String = value
}
