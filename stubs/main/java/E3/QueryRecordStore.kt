// Stand-in for Firebase Realtime Database internals (firebase-database is not served): the store
// of tracked-query records, by id.
package E3

class QueryRecordStore {
    private val records = LinkedHashMap<Long, QueryRecord>()

    fun save(record: QueryRecord) { records[record.id] = record }

    fun get(id: Long): QueryRecord? = records[id]

    fun all(): List<QueryRecord> = ArrayList(records.values)
}
