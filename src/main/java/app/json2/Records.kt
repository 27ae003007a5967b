package app.json2

/** What AccountParser reads: the type name and the fragments that type has. */
data class CompositeRecord(val typeName: String, val header: HeaderModel?, val footer: FooterModel?, val detail: DetailModel?)

/** What ProfileParserA reads. */
data class ProfileRecord(val typeName: String, val menu: MenuModel?)

/** What ProfileParserB reads. */
data class ProfileRecordB(val typeName: String, val profileDetail: ProfileDetail?, val booleanHolder: BooleanHolder?)

/** What SessionParser reads. */
internal data class SessionRecord(val typeName: String, val countedName: CountedName?, val entryRecord: EntryRecord?, val sessionEntry: SessionEntry?)

/** What ListParser reads: its one (nullable) item. */
data class EntryList(val entryItem: EntryItem?) : app.records.ListRecord

/** The footer fragment of a [CompositeRecord] (read by SingleFieldJsonHelper). */
interface FooterModel
