package com.netflix.mediaclient.util

/** A request's parameters in the order they were put (a map over [backingMap]). */
class ParamsMap(@JvmField val backingMap: LinkedHashMap<String, String> = LinkedHashMap()) :
    MutableMap<String, String> by backingMap
