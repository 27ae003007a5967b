/*
 * Bundles several listener, factory and callback interfaces into one open class, with the
 * constructor's mode choosing what `g` and `get` do, and keeps unrelated static helpers in its
 * companion. The companion looks up protocol codes, turns protocol lists into names or
 * length-prefixed bytes, and checks the VM name. It also decodes strings with a shared key table
 * that is filled on first use, and makes reflective calls for asset paths and path elements.
 */
package app.compat

import android.content.res.AssetManager
import android.util.Log
import androidx.fragment.app.Z_2
import androidx.lifecycle.p0_2
import androidx.lifecycle.s0_2
import async.AsyncOperation
import async.Scope
import change.ChangeListener
import com.google.android.gms.stats.zzd
import com.google.firebase.database.core.view.QueryParams
import app.bits.EventListener
import holder.SimpleHolder
import http.Protocol
import listener.Listener
import okio.Buffer
import protocol.ProtocolCode
import reflect.ThemeColors
import store.Defaults
import tasks.TaskHandler
import viewstate.ViewStateInfo
import java.io.File

open class CompatHelper(val mode: Int) : EventListener, Listener, ChangeListener, s0_2, com.bumptech.glide.manager.f_2, com.bumptech.glide.manager.m, zzd, TaskHandler {

    /**
     * `a` forwards straight to the given object's onStart, while `b` ignores its argument.
     */
    override fun a(g_: com.bumptech.glide.manager.g_2) {
        g_.onStart()
    }

    override fun b(g_: com.bumptech.glide.manager.g_2) {
    }

    /**
     * `modelClass` is ignored, so every requested class gets a new `Z_2` built with true.
     */
    override fun create(modelClass: Class<*>): p0_2 {
        return Z_2(true)
    }

    override fun d(
        scope: Scope,
        operation: AsyncOperation,
        flag: Boolean
    ): AsyncOperation? {
        // The result is null whatever scope, operation or flag is passed.
        return null
    }

    override fun e(): Any? {
        // Each call allocates a new empty list, so callers never share one.
        return ArrayList<Any>()
    }

    override fun g(value: Any?): Boolean {
        // In mode 5 `value` must be a Map, and a missing or null entry under `QueryParams.i` gives
        // false. In every other mode `value` must itself be a `ViewStateInfo`, or the cast throws
        // ClassCastException.
        return when (mode) {
            5 -> {
                val info = (value as Map<*, *>)[QueryParams.i] as ViewStateInfo?
                info != null && info.visible
            }
            else -> (value as ViewStateInfo).active
        }
    }

    override fun get(): Any? {
        return when (mode) {
            // Mode 27 hands back the same `Defaults.EMPTY` on every call, while other modes
            // allocate a new `SimpleHolder(1)`.
            27 -> Defaults.EMPTY
            else -> SimpleHolder(1)
        }
    }

    fun invokeMakePathElements(
        target: Any?,
        files: ArrayList<Any>,
        suppressedExceptions: ArrayList<Any>
    ): Array<Any?> {
        // Only `files` is passed as an argument, alongside the classes `Array<Any>` and
        // `MutableList`, and the reflective result is cast to `Array<Any?>`.
        return ThemeColors.callReflective(
            target,
            "makePathElements",
            Array<Any>::class.java,
            MutableList::class.java,
            files
        ) as Array<Any?>
    }

    companion object {
        /**
         * Stays null until the first `decryptString` call, then holds 32767 chars shared by all
         * callers as a plain static field.
         */
        @JvmField
        var keyTable: CharArray? = null

        @JvmField
        var instance: CompatHelper? = null

        /**
         * The linear scan returns the first declared match, so duplicate codes resolve to the
         * earliest constant, and any code with no match yields `DEFAULT`.
         */
        @JvmStatic
        fun fromCode(code: Int): ProtocolCode {
            for (protocolCode in ProtocolCode.values()) {
                if (protocolCode.code == code) {
                    return protocolCode
                }
            }
            return ProtocolCode.DEFAULT
        }

        @JvmStatic
        fun toProtocolNames(protocols: List<Protocol>): ArrayList<String> {
            val list = ArrayList<String>()

            for (protocol in protocols) {
                // `HTTP_1_0` is dropped and all other protocols keep their input order, so a list
                // of `HTTP_1_0` and two others yields two names.
                if (protocol != Protocol.HTTP_1_0) {
                    list.add(protocol.protocolName)
                }
            }

            return list
        }

        @JvmStatic
        fun encodeProtocols(protocols: List<Protocol>): ByteArray {
            val writer = Buffer()
            val iterator = toProtocolNames(protocols).iterator()

            while (iterator.hasNext()) {
                val protocolName = iterator.next()
                // Each entry is one length byte followed by the UTF-8 bytes, so "ab" becomes 2,
                // 'a', 'b'. The length is the String's char count, and writeByte keeps only its
                // low 8 bits.
                writer.writeByte(protocolName.length)
                writer.writeUtf8(protocolName)
            }

            // readByteArray drains everything written into the buffer.
            return writer.readByteArray()
        }

        @JvmStatic
        fun isDalvik(): Boolean {
            // With the literal on the left, a missing property compares as false instead of
            // throwing.
            return "Dalvik" == System.getProperty("java.vm.name")
        }

        @JvmStatic
        fun decryptString(encrypted: String): String {
            // the key table is built once and reused for every decoded string
            if (keyTable == null) {
                keyTable = CharArray(32767)
                var state = 3

                for (i in 0 until 32767) {
                    // Each entry comes from the previous state, the state xor the index, and two
                    // fixed constants passed to `q_2.e`, so the table is the same on every run.
                    state = androidx.fragment.app.q_2.e(state, state xor i, 105, 63)
                    keyTable!![i] = state.toChar()
                }
            }

            val buffer = CharArray(encrypted.length)
            val length = encrypted.length
            val chars = encrypted.toCharArray()

            for (position in 0 until length) {
                // The buffer starts as zero chars, so each output char is the input char xor the
                // key at the same position. Input longer than 32767 chars indexes past the table.
                buffer[position] = (buffer[position].code + (chars[position].code xor keyTable!![position].code)).toChar()
            }

            return String(buffer)
        }

        @JvmStatic
        fun addAssetPath(assets: AssetManager, apk: File): Int {
            // The path of `apk` is passed reflectively as a String argument, and a null or non-Int
            // result fails the cast before anything is logged.
            val cookie = ThemeColors.callReflective(
                assets,
                "addAssetPath",
                Int::class.javaObjectType,
                String::class.java,
                apk.path
            ) as Int
            Log.d("SplitCompat", "addAssetPath completed with $cookie")
            return cookie
        }
    }
}
