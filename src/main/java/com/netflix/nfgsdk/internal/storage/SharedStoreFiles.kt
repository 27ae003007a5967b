package com.netflix.nfgsdk.internal.storage

import android.content.Context
import java.io.File

/**
 * Where the NGP store keeps its blobs: one directory per store, one file per writing package.
 * The directory is a setting (SETTING_DIR in the SDK preferences names it); by default it is
 * under the app's files directory.
 */
object SharedStoreFiles {
    const val SETTING_DIR = "nf_ngp_store_dir"

    @JvmStatic
    fun root(context: Context): File {
        val configured = com.netflix.mediaclient.util.PreferenceUtils.getString(context, SETTING_DIR, null)
        return if (configured != null) File(configured) else File(context.applicationContext.filesDir, "ngp_store")
    }

    @JvmStatic
    fun storeDir(context: Context, store: String): File = File(root(context), store.ifEmpty { "_" })

    @JvmStatic
    @Synchronized
    fun write(context: Context, store: String, writer: String, json: String) {
        val dir = storeDir(context, store)
        dir.mkdirs()
        val tmp = File(dir, "$writer.tmp")
        tmp.writeText(json)
        tmp.renameTo(File(dir, "$writer.json"))
    }

    /** Every package's blob of [store], newest first. */
    @JvmStatic
    @Synchronized
    fun readAll(context: Context, store: String): List<String> =
        storeDir(context, store).listFiles { f -> f.name.endsWith(".json") }
            ?.sortedByDescending { it.lastModified() }
            ?.map { it.readText() }
            ?: emptyList()
}
