package app.support

/** The codecs' reading helpers (app.helpers.AdapterHelpers), as TypedJsonAdapter and VariantAdapter name them. */
typealias AdapterHelpers = app.helpers.AdapterHelpers
