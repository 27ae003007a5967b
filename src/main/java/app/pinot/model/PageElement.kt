package app.pinot.model

typealias PageElement = app.pages.PageElement
