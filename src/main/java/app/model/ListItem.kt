package app.model

/** The item that ListItemAdapter reads (ListHolderAdapter3 names it here). */
typealias ListItem = app.json.adapters.ListItem
