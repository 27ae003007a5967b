package zenvadex.requests

import app.games.zenvadex.ButtonVariant

/** What a queued conflict-resolution request finishes with: the result handler the blob store queued it with. */
typealias ResolveConflictRequest = ButtonVariant
