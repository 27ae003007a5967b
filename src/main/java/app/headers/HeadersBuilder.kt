/*
 * Keeps one untyped list, namesAndValues, and each method reads it in its own shape. add and
 * removeAll treat it as alternating name and value strings, and build copies it into a HeaderMap.
 * append and visit push single items, while findByType and collectAssignable cast every element to
 * EncoderEntry or ClassPair. An instance must hold only the element kind its callers' methods
 * expect, because a mismatched element throws ClassCastException. The companion's findLifecycle is
 * separate from the list and walks a Context's wrapper chain.
 */
package app.headers

import tree.NodeVisitor
import android.content.Context
import android.content.ContextWrapper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.bits.ValueSink
import com.google.firebase.database.core.Path
import registry.ClassPair
import encoders.EncoderEntry
import http.HeaderMap
import resource.ResourceEncoder

class HeadersBuilder : ValueSink, NodeVisitor {

    lateinit var namesAndValues: ArrayList<Any?>

    constructor(variant: Int) {
        // The variant only picks the starting capacity: 20 for 6, 5 for 9, and the default for any
        // other value.
        namesAndValues = when (variant) {
            6 -> ArrayList(20)
            9 -> ArrayList(5)
            else -> ArrayList()
        }
    }

    fun add(name: String, value: String) {
        namesAndValues.add(name)
        // Only the value is trimmed. The name is stored exactly as given.
        namesAndValues.add(value.trim().toString())
    }

    open override fun append(value: String) {
        namesAndValues.add(value)
    }

    /**
     * Every element must be a String or null, or the typed array copy throws ArrayStoreException.
     */
    fun build(): HeaderMap = HeaderMap(namesAndValues.toArray(arrayOfNulls<String>(0)))

    fun removeAll(name: String) {
        var i = 0
        while (true) {
            if (i >= namesAndValues.size) return
            if (name.i(namesAndValues[i] as String)) {
                namesAndValues.removeAt(i)
                namesAndValues.removeAt(i)
                // Stepping back two cancels the advance below, so the same index is checked again
                // after the removal shifts the next pair into it. For [a,1,b,2], removing a leaves
                // [b,2] and checks index 0 again.
                i -= 2
            }
            i += 2
        }
    }

    open override fun visit(path: Path, left: Any?, right: Any?): Any? {
        // Only left is stored. path and right are ignored, and the result is always null.
        namesAndValues.add(left)
        return null
    }


    @Synchronized
    fun findByType(cls: Class<*>): ResourceEncoder? {
        for (i in 0 until namesAndValues.size) {
            // Entries are scanned in insertion order, so the first one whose type is a supertype
            // of cls wins.
            val encoderEntry = namesAndValues[i] as EncoderEntry
            if (encoderEntry.type.isAssignableFrom(cls)) {
                return encoderEntry.encoder
            }
        }
        return null
    }

    @Synchronized
    fun collectAssignable(query: Class<*>, target: Class<*>): java.util.ArrayList<Class<*>> {
        val arrayList = ArrayList<Class<*>>()
        // If target already covers query, only target is returned and the pairs are not consulted.
        if (target.isAssignableFrom(query)) {
            arrayList.add(target)
            return arrayList
        }
        for (classPair in namesAndValues as ArrayList<ClassPair>) {
            // A pair's sub is kept when its base covers query and target covers the sub. The
            // contains check drops duplicates, which costs linear time per pair.
            if (classPair.base.isAssignableFrom(query) && target.isAssignableFrom(classPair.sub) && !arrayList.contains(classPair.sub)) {
                arrayList.add(classPair.sub)
            }
        }
        return arrayList
    }

    constructor()

    companion object {
        @JvmStatic
        fun findLifecycle(context: Context): Lifecycle? {
            if (context is LifecycleOwner) {
                return (context as LifecycleOwner).lifecycle
            }
            // Unwraps baseContext recursively until a LifecycleOwner is found. It returns null
            // once a Context that is not a wrapper is reached.
            return if (context is ContextWrapper) {
                findLifecycle((context as ContextWrapper).baseContext)
            } else {
                null
            }
        }
    }
}
