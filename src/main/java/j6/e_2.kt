package j6

import kotlinx.coroutines.sync.Mutex

/** Shrinker name of kotlinx.coroutines' MutexKt: [a] makes an unlocked Mutex. */
object e_2 {
    @JvmStatic
    fun a(): Mutex = Mutex()
}
