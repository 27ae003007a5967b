package zenvadex.requests

import app.games.zenvadex.ButtonComposables

/** What a queued read request (action 2) finishes with: the result handler the blob store queued it with. */
typealias UploadSlotRequest = ButtonComposables
