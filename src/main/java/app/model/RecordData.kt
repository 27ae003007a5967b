package app.model

import app.records.HeaderRecord
import app.records.ListRecord
import app.records.NameRecord
import app.records.PayloadRecord
import app.records.SignatureRecord

/** What RecordReader reads: the type name and the fragments that type has. */
data class RecordData(
    val name: String,
    val header: HeaderRecord,
    val payload: PayloadRecord,
    val signature: SignatureRecord,
    val nameRecord: NameRecord,
    val listRecord: ListRecord,
)
