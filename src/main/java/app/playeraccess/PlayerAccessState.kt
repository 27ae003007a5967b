/*
 * Holds one player access check result: its source kind, status, an optional player id and gate
 * reason, and an active flag. equals and hashCode both use all five fields, and toString joins
 * them with label strings.
 */
package app.playeraccess

import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.ui.api.ProfileGateReason

class  PlayerAccessState(
    val source: PlayerAccessKind,
    val status: Status,
    val playerId: String? = null,
    val gateReason: ProfileGateReason? = null,
    val isActive: Boolean = false
) {
    /** Whether the checked player is active (the PlayerAccessCheckEnd event's flag). */
    val isPlayers: Boolean get() = isActive

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlayerAccessState) return false
        val that = other
        val thatSource = that.source
        // source and gateReason are compared by reference, so only the same instance counts as
        // equal; status and playerId use equals.
        if (this.source !== thatSource) return false
        if (this.status != that.status) return false
        if (this.playerId != that.playerId) return false
        if (this.gateReason !== that.gateReason) return false
        return this.isActive == that.isActive
    }

    override fun hashCode(): Int {
        var i: Int
        // Each field's hash is added and the sum multiplied by 31, then isActive adds 1 or 0 at
        // the end. For example, field hashes 2, 3, 0 (null id) and 0 (null reason) with isActive
        // true give ((2*31+3)*31*31)*31+1 = 1936316.
        i = this.source.hashCode() * 31
        i = (i + this.status.hashCode()) * 31
        val id = this.playerId
        // A null playerId contributes 0 here, as a null gateReason does below.
        i = (i + (id?.hashCode() ?: 0)) * 31
        val reason = this.gateReason
        i = (i + (reason?.hashCode() ?: 0)) * 31
        val active = this.isActive
        val result: Int
        if (active) {
            result = 1
        } else {
            result = 0
        }
        return result + i
    }

    override fun toString(): String {
        return BEFORE_SOURCE + this.source + BEFORE_STATUS + this.status + BEFORE_PLAYER_ID + this.playerId + BEFORE_GATE_REASON + this.gateReason + BEFORE_ACTIVE + this.isActive
    }

    companion object {
        private val BEFORE_SOURCE = StringDecoder.decodeString("")
        private val BEFORE_STATUS = StringDecoder.decodeString("")
        private val BEFORE_PLAYER_ID = StringDecoder.decodeString("")
        private val BEFORE_GATE_REASON = StringDecoder.decodeString("")
        private val BEFORE_ACTIVE = StringDecoder.decodeString("")
    }
}
