package app.json2

/** A configuration's plain text value. */
data class TextValue(val text: String)

/** A configuration's raw (unparsed) text. */
data class RawText(val text: String)

/** A configuration's object value, held as its raw text. */
data class ObjectValue(val raw: RawText)

/** A configuration's host: its name, its dynamic range and an optional detail. */
data class HostConfig(val hostName: String, val range: WrapperValue?, val detail: Any?)
