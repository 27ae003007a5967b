package zenvadex.requests

import app.games.zenvadex.ButtonSizeMapping

/** What a queued delete request (action 1) finishes with: the result handler the blob store queued it with. */
typealias ApplySlotRequest = ButtonSizeMapping
