package model

/** The item that NullableValueJsonAdapter reads (ResultWithListAdapter names it here). */
typealias CaiDataRequestMetadata = model.TaggedItem
