package app.pinot.ui

typealias PageHost = app.agent.PageHost
