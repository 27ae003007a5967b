package zenvadex.requests

import app.games.zenvadex.ButtonSizeMapping

/** What a queued delete request finishes with: the result handler the blob store queued it with. */
typealias UploadSlotRequest = ButtonSizeMapping
