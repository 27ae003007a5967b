package model

/** The item that NamedOptionalsAdapter reads (WrapperJsonAdapter names it here). */
typealias BoardItem = app.model.NamedOptionals
