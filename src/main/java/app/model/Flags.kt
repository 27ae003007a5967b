package app.model

/** The flags that FlagsJsonAdapter reads (MultiFieldAdapter names them here). */
typealias Flags = model.Flags
