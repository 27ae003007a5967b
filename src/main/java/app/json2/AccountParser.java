/*
 * Reads a polymorphic JSON object into a CompositeRecord. It first scans for the type name field,
 * then rewinds the reader once per part and lets a sub-parser read the same object when the type
 * name matches that part's resolved condition. Parts whose condition does not match stay null.
 */
package app.json2;

import java.util.List;

import adapters.AdapterContext;
import adapters.JsonAdapter;
import adapters.StandardAdapters;

import json.JsonReader;

import selection.AdapterHelpers;

import kotlin.collections.CollectionsKt;

public abstract class AccountParser implements JsonAdapter<CompositeRecord> {
    public static final List nameKeys = CollectionsKt.listOf(StringTable.lookup(""));

    public static CompositeRecord parse(JsonReader reader, AdapterContext adapterContext) {
        kotlin.collections.unsigned.a_2.o(adapterContext, reader, "", "");
        DetailModel detailModel = null;
        FooterModel footerModel = null;
        HeaderModel headerModel = null;
        String typeName = null;
        // The loop reads the value each time the single key in nameKeys is selected and stops at
        // any other result, so a repeated key leaves the last value.
        while (reader.selectName(nameKeys) == 0) {
            typeName = (String) StandardAdapters.STRING.fromJson(reader, adapterContext);
        }
        // Every branch below is chosen by the type name, so parsing cannot continue without it.
        if (typeName == null) {
            throw new IllegalStateException(StringTable.lookup("").toString());
        }
        // The reader is rewound before each sub-parser so that parser does not start from wherever
        // the previous read stopped.
        reader.rewind();
        if (AdapterHelpers.matches(AdapterHelpers.resolve(StringTable.lookup("")), adapterContext.options(), typeName)) {
            headerModel = HeaderParser.parse(reader, adapterContext);
        }
        reader.rewind();
        // The conditions are checked independently, so a type name can fill several parts at once.
        if (AdapterHelpers.matches(AdapterHelpers.resolve(StringTable.lookup("")), adapterContext.options(), typeName)) {
            footerModel = SingleFieldJsonHelper.readSingle(reader, adapterContext);
        }
        reader.rewind();
        if (AdapterHelpers.matches(AdapterHelpers.resolve(StringTable.lookup("")), adapterContext.options(), typeName)) {
            detailModel = DetailParser.parse(reader, adapterContext);
        }
        return new CompositeRecord(typeName, headerModel, footerModel, detailModel);
    }
}
