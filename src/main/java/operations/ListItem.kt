package operations

/** One item of the [UpdateTask] list: its node as the server sent it. */
data class ListItem(val node: Any?)
