package zenvadex.service

import app.zenvadex.ZenvaDexRepository

/** The local cloud-save store the sync code works on (the signed-in user's encrypted slot database). */
typealias ZenvaDexService = ZenvaDexRepository
