package app.discovery.ui

typealias PageHost = app.agent.PageHost
