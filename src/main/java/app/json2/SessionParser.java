/*
 * Reads a JSON object that names its type and may carry up to three parts into a SessionRecord.
 * The required type name is read first. Before each part the reader is rewound, and the part's
 * parser runs only when the type name matches that part's resolved condition. Parts run in a fixed
 * order: counted name, entry record, session entry. Any part that does not match is left null.
 */
package app.json2;

import java.util.List;

import adapters.AdapterContext;
import adapters.JsonAdapter;
import adapters.StandardAdapters;

import json.JsonReader;

import selection.AdapterHelpers;

import kotlin.collections.CollectionsKt;

public abstract class SessionParser implements JsonAdapter<SessionRecord> {
    public static final List nameKeys = CollectionsKt.listOf(StringTable.lookup(""));

    public static SessionRecord parse(JsonReader reader, AdapterContext adapterContext) {
        kotlin.collections.unsigned.a_2.o(adapterContext, reader, "", "");
        CountedName countedName = null;
        EntryRecord entryRecord = null;
        SessionEntry sessionEntry = null;
        String typeName = null;
        // Only selection index 0, the single name in nameKeys, is read; any other result ends the
        // scan.
        while (reader.selectName(nameKeys) == 0) {
            typeName = (String) StandardAdapters.STRING.fromJson(reader, adapterContext);
        }
        // No part can be chosen without a type name, so a missing one throws instead of returning
        // a record.
        if (typeName == null) {
            throw new IllegalStateException(StringTable.lookup("").toString());
        }
        reader.rewind();
        if (AdapterHelpers.matches(AdapterHelpers.resolve(StringTable.lookup("")), adapterContext.options(), typeName)) {
            countedName = CountedNameParser.parse(reader, adapterContext);
        }
        // Each part gets its own rewind so it starts from the reader's rewound position rather
        // than where the previous parser stopped.
        reader.rewind();
        if (AdapterHelpers.matches(AdapterHelpers.resolve(StringTable.lookup("")), adapterContext.options(), typeName)) {
            entryRecord = EntryRecordParser.parse(reader, adapterContext);
        }
        reader.rewind();
        // The checks do not exclude each other; one type name can fill all three parts.
        if (AdapterHelpers.matches(AdapterHelpers.resolve(StringTable.lookup("")), adapterContext.options(), typeName)) {
            sessionEntry = SessionEntryParser.parse(reader, adapterContext);
        }
        return new SessionRecord(typeName, countedName, entryRecord, sessionEntry);
    }
}
