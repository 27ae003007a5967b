package a8

/** The record that CompositeAdapter reads (SingleWrapperAdapter names it here). */
typealias CompositeRecord = app.model.CompositeRecord
