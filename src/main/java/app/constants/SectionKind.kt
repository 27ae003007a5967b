package app.constants

/** The orientation a catalogue page's layout is for. */
enum class SectionKind { PORTRAIT, LANDSCAPE }
