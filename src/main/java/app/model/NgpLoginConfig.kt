package app.model

/** The login configuration of app.json2 (ListHolderAdapter names it here). */
typealias NgpLoginConfig = app.json2.NgpLoginConfig
