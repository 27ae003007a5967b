package models

/** The item that ItemAdapter reads (ListHolderJsonAdapter names it here). */
typealias ListItem = app.model.Item
