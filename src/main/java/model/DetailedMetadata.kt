package model

/** The metadata that DetailedMetadataJsonAdapter reads (ListWrapperJsonAdapter names it here). */
typealias DetailedMetadata = app.json.adapters.DetailedMetadata
