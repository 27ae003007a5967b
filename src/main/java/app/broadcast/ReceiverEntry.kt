package app.broadcast

import android.content.BroadcastReceiver
import android.content.IntentFilter

/** One registration in the in-process broadcast registry; dead once unregistered. */
class ReceiverEntry(@JvmField val filter: IntentFilter, @JvmField val receiver: BroadcastReceiver) {
    @JvmField
    var dead = false
}
