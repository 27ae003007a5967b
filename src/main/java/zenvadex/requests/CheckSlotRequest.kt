package zenvadex.requests

import app.games.zenvadex.ProvisionTask

/** What a queued write request (action 0) finishes with: the result handler the blob store queued it with. */
typealias CheckSlotRequest = ProvisionTask
