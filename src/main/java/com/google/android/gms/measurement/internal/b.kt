package com.google.android.gms.measurement.internal

/**
 * Shrinker-named callback of a trigger-URI registration future: a = the trigger (zzmu), b = the
 * measurement service (zziv); b(error) reports a failed registration.
 */
class b(@JvmField val a: Any?, @JvmField val b: Any?) {
    @JvmField
    var failure: Throwable? = null

    fun b(error: Throwable) {
        failure = error
        val service = b as? app.measurement.zziv
        if (service != null) {
            app.measurement.zziv.zza(service, false)
            service.zzj().zzc().zza("registerTriggerAsync failed with throwable", error)
            service.zzar()
        }
    }
}
