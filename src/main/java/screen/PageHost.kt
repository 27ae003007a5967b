package screen

typealias PageHost = app.agent.PageHost
