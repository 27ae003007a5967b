package model

/**
 * The object that OptionJsonAdapter reads: the same model as [OptionalDetail] (both are NamedOptional's optional
 * field, NamedOptionalJsonAdapter naming it Option and NamedOptionalAdapter OptionalDetail), so one class serves both.
 */
typealias Option = OptionalDetail
