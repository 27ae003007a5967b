/*
 * Reads a JSON object whose one known field holds a list of nullable entries and wraps that value
 * in an EntryList.
 */
package app.json2;

import java.util.List;

import adapters.AdapterContext;
import adapters.JsonAdapter;
import adapters.StandardAdapters;

import json.JsonReader;

import kotlin.collections.CollectionsKt;

public abstract class ListParser implements JsonAdapter<EntryList> {
    public static final List nameKeys = CollectionsKt.listOf(StringTable.lookup(""));

    public static EntryList parse(JsonReader reader, AdapterContext adapterContext) {
        kotlin.collections.unsigned.a_2.o(adapterContext, reader, "", "");
        EntryItem entryItem = null;
        // Each selection of the known key replaces the earlier value; when the key never appears,
        // the EntryList is built with null.
        while (reader.selectName(nameKeys) == 0) {
            entryItem = (EntryItem) StandardAdapters.list(StandardAdapters.nullable(EntryItemParser.ADAPTER, false)).fromJson(reader, adapterContext);
        }
        return new EntryList(entryItem);
    }
}
