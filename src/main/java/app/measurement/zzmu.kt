package app.measurement

/** A trigger URI to register: zza = the URI, zzb = when it was made (ms), zzc = its key. */
class zzmu(@JvmField val zza: String, @JvmField val zzb: Long, @JvmField val zzc: Int)
