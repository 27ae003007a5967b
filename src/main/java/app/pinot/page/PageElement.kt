package app.pinot.page

typealias PageElement = app.pages.PageElement
