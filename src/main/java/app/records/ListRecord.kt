package app.records

/** The list fragment RecordReader reads (ListParser's app.json2.EntryList is one). */
interface ListRecord
