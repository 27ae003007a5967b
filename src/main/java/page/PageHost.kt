package page

typealias PageHost = app.agent.PageHost
