package buttons

/**
 * A Pinot input button's state: [id] is what the page's input callbacks are told when it is tapped,
 * [enabled] whether this button takes taps (the page's input must be enabled too).
 */
data class ButtonState(val id: String, val enabled: Boolean = true)
