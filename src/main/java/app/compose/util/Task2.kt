package app.compose.util

import android.os.Bundle

/** The state of a module-install session, as read from its bundle. */
class Task2(
    @JvmField val sessionId: Int,
    @JvmField val status: Int,
    @JvmField val errorCode: Int,
    @JvmField val bytesDownloaded: Long,
    @JvmField val totalBytesToDownload: Long,
    @JvmField val moduleNames: List<String>,
    @JvmField val languages: List<String>,
) {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): Task2 = Task2(
            bundle.getInt("session_id"),
            bundle.getInt("status"),
            bundle.getInt("error_code"),
            bundle.getLong("bytes_downloaded"),
            bundle.getLong("total_bytes_to_download"),
            bundle.getStringArrayList("module_names") ?: emptyList(),
            bundle.getStringArrayList("languages") ?: emptyList(),
        )
    }
}
