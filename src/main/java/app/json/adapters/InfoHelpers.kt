package app.json.adapters

/** The same reader and writer of Info objects as InfoAdapter, under the name its other callers use. */
typealias InfoHelpers = InfoAdapter
