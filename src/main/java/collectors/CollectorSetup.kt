package collectors

import android.os.Process

/**
 * What the samplers measure from: the process's CPU time and the wall clock at the first
 * [prepare], so that the first CPU sample is a delta like every later one.
 */
object CollectorSetup {
    @Volatile
    var cpuBaselineMillis: Long = -1L
        private set

    @Volatile
    var wallBaselineNanos: Long = -1L
        private set

    /** Takes the baseline once (later calls keep it). */
    @JvmStatic
    @Synchronized
    fun prepare() {
        if (cpuBaselineMillis < 0) {
            cpuBaselineMillis = Process.getElapsedCpuTime()
            wallBaselineNanos = System.nanoTime()
        }
    }
}
