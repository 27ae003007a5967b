package page

typealias PageStatus = app.agent.PageStatus
