package app.cloudsync

/** The slot-list step of a sync (see [zenvadex.engine.SyncEngine]). */
typealias SyncEngine = zenvadex.engine.SyncEngine
