package app.compose.util

import multimap.AgentReadyListener2
import java.util.Collections

/** Immutable map from keys to maps of values. */
internal class ValueMultimap {
    @JvmField
    val valueMap: Map<String, Map<String, String>>

    // Both variants store the map unchanged.
    constructor(valueMap: Map<String, Map<String, String>>, variant: Int) {
        when (variant) {
            1 -> this.valueMap = valueMap
            else -> this.valueMap = valueMap
        }
    }

    /**
     * Shallow copy: later changes to the source's outer map are not seen here, but the inner maps
     * stay shared.
     */
    constructor(source: AgentReadyListener2) {
        valueMap = Collections.unmodifiableMap(HashMap(source.valueMap))
    }

    /**
     * Returns, for every key, the values of the inner entries whose keys are in the given
     * `collection`.
     */
    fun filterValues(collection: Collection<*>): HashMap<String, Set<String>> {
        val filteredMap = HashMap<String, Set<String>>()
        for (key in valueMap.keys) {
            val outputValues: Set<String>
            if (!valueMap.containsKey(key)) {
                outputValues = Collections.emptySet()
            } else {
                // A set, so equal values collapse: {"a": {"x":"1","y":"1"}} with ["x","y"] gives
                // {"a": {"1"}}.
                val collectedValues = HashSet<String>()
                for ((mapKey, value) in valueMap[key]!!) {
                    if (collection.contains(mapKey)) {
                        collectedValues.add(value)
                    }
                }
                outputValues = Collections.unmodifiableSet(collectedValues)
            }
            // Keys with no matching entries still appear, mapped to an empty set.
            filteredMap[key] = outputValues
        }
        return filteredMap
    }
}
