package app.games.zenvadex

import app.zenvadex.ZenvaDexRepository
import app.session.RemoteSyncTask
import zenvadex.sync.ZenvaDexServices

class SessionConnectJob(private val session: RemoteSyncTask) {

    suspend fun run() {
        ZenvaDexServices.helper.pushSlot(null,session.resource as ZenvaDexRepository)
    }

}
