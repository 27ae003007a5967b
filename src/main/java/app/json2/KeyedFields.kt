package app.json2

/**
 * The fragment KeyedValueAdapter reads into model.KeyedValue: the same model KeyedJsonAdapter reads there with
 * RecordFieldsAdapter (name and tag), so one class serves both.
 */
typealias KeyedFields = app.model.RecordFields
