package app.zenvadex

import com.netflix.nfgsdk.internal.cloudsave.db.Slot

/** The two copies of a slot that a sync step compares: the local one and the one last read from the cloud. */
data class SlotFetchResult(val local: Slot?, val cloud: Slot?) {
    val localSlot: Slot? get() = local
    val remoteSlot: Slot? get() = cloud

    /** The copy a result reports (the local one if there is one). */
    val slot: Slot? get() = local ?: cloud
}

/** What the conflict-resolution step builds its result from: the copies compared, if any. */
typealias SlotRecord = SlotFetchResult?
