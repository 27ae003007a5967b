package multimap

/**
 * The mutable side of app.compose.util.ValueMultimap (its builder): keys to maps of values, which
 * ValueMultimap(source) copies into its unmodifiable view.
 */
class AgentReadyListener2 {
    @JvmField
    val valueMap: MutableMap<String, Map<String, String>> = HashMap()
}
