package zenvadex.requests

import app.games.zenvadex.ProvisionTask

/** What a queued write request finishes with: the result handler the blob store queued it with. */
typealias ApplySlotRequest = ProvisionTask
