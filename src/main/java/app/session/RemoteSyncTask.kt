package app.session

/** The cloud-save sync session as the queue-replay jobs and the user-agent callback name it (one class, see there). */
typealias RemoteSyncTask = zenvadex.remote.RemoteSyncTask
