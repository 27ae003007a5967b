package model

/** The fields that SimpleTokenFieldsAdapter reads (SimpleTokenAdapter names them here). */
typealias SimpleTokenFields = app.json.adapters.SimpleTokenFields
