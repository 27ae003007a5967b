package app.pinot.ui

typealias PageStatus = app.agent.PageStatus
