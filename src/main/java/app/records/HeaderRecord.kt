package app.records

/** The header fragment RecordReader reads (RecordJsonAdapter2's app.json2.RecordValue is one). */
interface HeaderRecord
