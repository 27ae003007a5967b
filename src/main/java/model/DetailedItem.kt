package model

/** The item that DetailedItemAdapter reads (ItemHolderJsonAdapter names it here). */
typealias DetailedItem = app.model.DetailedItem
