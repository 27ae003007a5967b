package com.google.android.gms.measurement.internal

/** Shrinker-named result of a measurement future: the value, or the failure. */
class V_2(@JvmField val value: Any?, @JvmField val failure: Throwable?)
