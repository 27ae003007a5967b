package com.netflix.games.progression.stats.db

/**
 * A stored stat submission: [id] and [subscriptionKey] identify the record, [type] is the profile guid it was
 * submitted under, [name]/[value] the stat, [extraValue] the time of the first failed send (0 until then) and
 * [count] the number of sends tried.
 */
class Stat(
    val subscriptionKey: String,
    val type: String,
    val name: String,
    val value: Long,
    var extraValue: Long,
    var count: Int,
    val id: String,
) {
    constructor(subscriptionKey: String, type: String, name: String, value: Long, extraValue: Long, count: Int, id: Long) :
        this(subscriptionKey, type, name, value, extraValue, count, id.toString())

    var attempts: Int
        get() = count
        set(value) {
            count = value
        }

    var firstAttemptTime: Long
        get() = extraValue
        set(value) {
            extraValue = value
        }

    override fun equals(other: Any?): Boolean =
        other is Stat && other.id == id && other.subscriptionKey == subscriptionKey && other.type == type &&
            other.name == name && other.value == value && other.extraValue == extraValue && other.count == count

    override fun hashCode(): Int = id.hashCode()

    override fun toString(): String = "Stat(id=$id, type=$type, name=$name, value=$value, count=$count)"

    companion object {
        @JvmField
        var decodeKey: Int = 0

        /** The strings of this copy are plain: hands [value] back. */
        @JvmStatic
        fun decode(value: String): String = value
    }
}
