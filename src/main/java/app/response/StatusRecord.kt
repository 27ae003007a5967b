package app.response

import app.messaging2.NotificationParams
import token.TokenInfo
import session.ProfileSessionManager
import pool.ResourcePool
import http.Protocol

// Holds a code, a message and attached data; their meaning depends on kind.
class StatusRecord {

    @JvmField
    val kind: Int
    @JvmField
    var code: Int = 0
    @JvmField
    var message: Any? = null
    @JvmField
    var data: Any? = null

    // Constructor for status with a message and a map of data
    constructor(status: Int, message: String, data: Map<String, Any?>) {
        this.kind = 0
        this.code = status
        this.message = message
        this.data = data
    }

    // Constructor for an HTTP status line
    constructor(protocol: Protocol, status: Int, message: String) {
        this.kind = 1
        this.data = protocol
        this.code = status
        this.message = message
    }

    // Constructor for builder or empty instance
    constructor() {
        this.kind = 2
    }

    // Constructor for a record
    constructor(result: ProfileSessionManager) {
        this.kind = 3
        this.data = ResourcePool.create(150, NotificationParams(this, 27))
        this.message = result
    }

    fun build(): TokenInfo {
        var missingFields = ""
        if (data as Long? == null) {
            missingFields += " tokenExpirationTimestamp"
        }
        if (missingFields.isEmpty()) {
            return TokenInfo(message as String?, data as Long, code)
        } else {
            throw IllegalStateException("Missing required properties:$missingFields")
        }
    }

    override fun toString(): String {
        when (kind) {
            1 -> {
                val sb = StringBuilder()
                val protocol = this.data as Protocol?
                if (protocol == Protocol.HTTP_1_0) {
                    sb.append("HTTP/1.0")
                } else {
                    sb.append("HTTP/1.1")
                }
                sb.append(' ').append(this.code).append(' ').append(this.message as String?)
                return sb.toString()
            }
            else -> {
                return super.toString()
            }
        }
    }
}
