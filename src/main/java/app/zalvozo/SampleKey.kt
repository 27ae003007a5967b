/*
 * Immutable key naming a sample by owner, list of app views, start time and trace options, with
 * value equality over all four fields. hashCode combines the same fields with the multiplier 31,
 * so equal keys hash alike and the class works as a map or set key.
 */
package app.zalvozo

import tracedata.TraceOptions
import tracedata.TraceOwner

class SampleKey(
    val owner: TraceOwner,
    val entries: List<com.netflix.cl.model.AppView>,
    val startTime: Long,
    val options: TraceOptions
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SampleKey) return false
        if (this.owner != other.owner) return false
        if (entries != other.entries) return false
        if (startTime != other.startTime) return false
        if (options != other.options) return false
        return true
    }

    override fun hashCode(): Int {
        var result = owner.hashCode()
        result = 31 * result + entries.hashCode()
        result = 31 * result + startTime.hashCode()
        result = 31 * result + options.hashCode()
        return result
    }

    override fun toString(): String {
        // Joins fixed labels with the four field values and closes with a parenthesis.
        return "${keyPrefix}$owner${keyInfixA}$entries${keyInfixB}$startTime${keyInfixC}$options)"
    }

    /**
     * The labels are decoded once, when the companion is initialized.
     */
    companion object {
        private val keyInfixB = StringDecoder.decode("")
        private val keyInfixC = StringDecoder.decode("")
        private val keyInfixA = StringDecoder.decode("")
        private val keyPrefix = StringDecoder.decode("")
    }
}
