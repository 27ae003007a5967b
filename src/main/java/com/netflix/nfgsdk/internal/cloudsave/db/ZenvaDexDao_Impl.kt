package com.netflix.nfgsdk.internal.cloudsave.db

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import androidx.sqlite.db.SimpleSQLiteQuery
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The `slots` queries (what Room writes for [ZenvaDexDao]); every value is bound as a parameter. */
class ZenvaDexDao_Impl(private val db: CloudSaveDatabase) : ZenvaDexDao {

    private suspend fun select(sql: String, vararg args: Any?): List<Slot> = withContext(Dispatchers.IO) {
        db.query(SimpleSQLiteQuery("SELECT * FROM ${CloudSaveDatabase.TABLE} $sql", args), null).use(::readAll)
    }

    private suspend fun write(block: (androidx.sqlite.db.SupportSQLiteDatabase) -> Unit) = withContext(Dispatchers.IO) {
        db.runInTransaction { block(db.openHelper.writableDatabase) }
    }

    override suspend fun getSlotDetails(profileGuid: String) =
        select("WHERE profileGuid = ? ORDER BY slotId, status", profileGuid)

    override suspend fun findSlot(profileGuid: String, slotId: String, uploadKey: String) =
        select("WHERE profileGuid = ? AND slotId = ? AND uploadKey = ?", profileGuid, slotId, uploadKey)

    override suspend fun insertSlot(slot: Slot) = write {
        val values = ContentValues().apply {
            put("profileGuid", slot.profileGuid)
            put("slotId", slot.slotId)
            put("data", slot.data)
            put("status", slot.status)
            put("version", slot.version)
            put("uploadKey", slot.uploadKey)
            put("timestamp", slot.timestamp)
        }
        it.insert(CloudSaveDatabase.TABLE, SQLiteDatabase.CONFLICT_REPLACE, values)
    }

    override suspend fun getSlotsByIds(profileGuid: String, slotId: String, statuses: List<Int>): List<Slot> {
        if (statuses.isEmpty()) return emptyList()
        val marks = statuses.joinToString(",") { "?" }
        return select(
            "WHERE profileGuid = ? AND slotId = ? AND status IN ($marks) ORDER BY timestamp DESC",
            profileGuid, slotId, *statuses.toTypedArray()
        )
    }

    override suspend fun deleteSlot(profileGuid: String, slotId: String) = write {
        it.delete(
            CloudSaveDatabase.TABLE, "profileGuid = ? AND slotId = ? AND status != ?",
            arrayOf(profileGuid, slotId, Slot.STATUS_REMOTE)
        )
    }

    override suspend fun updateSlotValue(profileGuid: String, slotId: String, value: String) = write {
        it.delete(
            CloudSaveDatabase.TABLE, "profileGuid = ? AND slotId = ? AND uploadKey = ? AND status IN (?, ?)",
            arrayOf(profileGuid, slotId, value, Slot.STATUS_OFFLINE, Slot.STATUS_PENDING)
        )
    }

    override suspend fun findSlotVersion(profileGuid: String, slotId: String, status: Int) =
        select("WHERE profileGuid = ? AND slotId = ? AND status = ?", profileGuid, slotId, status)

    override suspend fun getDistinctUuids(profileGuid: String) =
        select("WHERE profileGuid = ? AND data IS NOT NULL ORDER BY slotId, status", profileGuid)

    override suspend fun getLatestSlot(profileGuid: String, slotId: String): Slot? =
        select("WHERE profileGuid = ? AND slotId = ? AND status = ? LIMIT 1", profileGuid, slotId, Slot.STATUS_REMOTE)
            .firstOrNull()

    override suspend fun clearSlot(profileGuid: String, slotId: String) = write {
        it.delete(
            CloudSaveDatabase.TABLE, "profileGuid = ? AND slotId = ? AND status IN (?, ?)",
            arrayOf(profileGuid, slotId, Slot.STATUS_OFFLINE, Slot.STATUS_CONFLICT_BACKUP)
        )
    }

    override suspend fun getPageRecord(status: Int, slotId: String): Slot? =
        select("WHERE status = ? AND slotId = ? LIMIT 1", status, slotId).firstOrNull()

    override suspend fun updateSlotState(profileGuid: String, slotId: String) = write {
        it.delete(
            CloudSaveDatabase.TABLE, "profileGuid = ? AND slotId = ? AND status = ?",
            arrayOf(profileGuid, slotId, Slot.STATUS_REMOTE)
        )
    }

    override suspend fun getAll() = select("ORDER BY profileGuid, slotId, status")

    private fun readAll(c: Cursor): List<Slot> {
        val out = ArrayList<Slot>(c.count)
        while (c.moveToNext()) {
            out.add(
                Slot(
                    c.getString(c.getColumnIndexOrThrow("profileGuid")),
                    c.getString(c.getColumnIndexOrThrow("slotId")),
                    c.str("data"),
                    c.getInt(c.getColumnIndexOrThrow("status")),
                    c.str("version"),
                    c.str("uploadKey"),
                    c.str("timestamp"),
                )
            )
        }
        return out
    }

    private fun Cursor.str(column: String): String? =
        getColumnIndexOrThrow(column).let { if (isNull(it)) null else getString(it) }
}
