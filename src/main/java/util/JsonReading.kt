package util

/** The adapters' reading helpers (app.helpers.AdapterHelpers), under the name EnumPairAdapter uses. */
typealias JsonReading = app.helpers.AdapterHelpers
