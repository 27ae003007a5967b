package app.actions

/** What a Pinot card runs when it is tapped. */
typealias ClickAction = () -> Unit
