package context

/**
 * A coroutine-style context as the shrunk element classes name it (kotlin's CoroutineContext shape, kept
 * under the project's names because its elements override non-generic members): a set of [ButtonVariant]
 * elements, each under its [FetchProgressStep] key.
 */
interface ProfileSource {
    fun get(key: FetchProgressStep): ButtonVariant?

    fun <R> fold(initial: R, operation: (R, ButtonVariant) -> R): R

    fun plus(context: ProfileSource): ProfileSource

    fun minusKey(key: FetchProgressStep): ProfileSource
}

/** The key an element of a [ProfileSource] is kept under. */
interface FetchProgressStep

/** One element of a [ProfileSource]: a context holding just itself, under its [key]. */
interface ButtonVariant : ProfileSource {
    val key: FetchProgressStep
}

/** The context without elements. */
object EmptySource : ProfileSource {
    override fun get(key: FetchProgressStep): ButtonVariant? = null

    override fun <R> fold(initial: R, operation: (R, ButtonVariant) -> R): R = initial

    override fun plus(context: ProfileSource): ProfileSource = context

    override fun minusKey(key: FetchProgressStep): ProfileSource = this

    override fun toString(): String = "EmptySource"
}

/** A context of [left]'s elements and [element] (which no element of [left] shares a key with). */
class CombinedSource(val left: ProfileSource, val element: ButtonVariant) : ProfileSource {
    override fun get(key: FetchProgressStep): ButtonVariant? =
        if (element.key == key) element else left.get(key)

    override fun <R> fold(initial: R, operation: (R, ButtonVariant) -> R): R =
        operation(left.fold(initial, operation), element)

    override fun plus(context: ProfileSource): ProfileSource = Sources.plus(this, context)

    override fun minusKey(key: FetchProgressStep): ProfileSource {
        if (element.key == key) return left
        val rest = left.minusKey(key)
        return when {
            rest === left -> this
            rest === EmptySource -> element
            else -> CombinedSource(rest, element)
        }
    }

    override fun equals(other: Any?): Boolean =
        other is CombinedSource && fold(0) { n, _ -> n + 1 } == other.fold(0) { n, _ -> n + 1 } &&
            fold(true) { all, e -> all && other.get(e.key) == e }

    override fun hashCode(): Int = fold(0) { h, e -> h + e.hashCode() }
}

object Sources {
    /** [base] with [added]'s elements; an element of [added] replaces the one of [base] under the same key. */
    @JvmStatic
    fun plus(base: ProfileSource, added: ProfileSource): ProfileSource =
        if (added === EmptySource) base
        else added.fold(base) { acc, element ->
            val rest = acc.minusKey(element.key)
            if (rest === EmptySource) element else CombinedSource(rest, element)
        }
}
