package app.model

/** The extra that ExtraAdapter reads (CompositeAdapter names it here). */
typealias Extra = app.json.adapters.Extra
