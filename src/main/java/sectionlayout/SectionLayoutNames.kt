package sectionlayout

/** A tile child's constrain scope (see layout.MeasureScope). */
typealias SectionDrawScope = layout.MeasureScope

/** A reference to a tile child (see layout.PlaceholderSpec). */
typealias SectionStyle = layout.PlaceholderSpec
