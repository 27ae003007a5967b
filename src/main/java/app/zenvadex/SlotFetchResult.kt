package app.zenvadex

import com.netflix.nfgsdk.internal.cloudsave.db.Slot

/** The two copies of a slot that a sync step compares: the local one and the one last read from the cloud. */
data class SlotFetchResult(val local: Slot?, val cloud: Slot?)
