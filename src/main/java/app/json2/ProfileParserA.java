/*
 * Reads a JSON object that names its type and may carry a menu. The type name is read first and is
 * required. The reader is then rewound and a MenuModel is parsed only when the type name matches
 * the resolved condition; otherwise the record holds null for the menu.
 */
package app.json2;

import java.util.List;

import adapters.AdapterContext;
import adapters.JsonAdapter;
import adapters.StandardAdapters;

import json.JsonReader;

import selection.AdapterHelpers;

import kotlin.collections.CollectionsKt;

public abstract class ProfileParserA implements JsonAdapter<ProfileRecord> {
    public static final List nameKeys = CollectionsKt.listOf(StringTable.lookup(""));

    public static ProfileRecord parse(JsonReader reader, AdapterContext adapterContext) {
        kotlin.collections.unsigned.a_2.o(adapterContext, reader, "", "");
        String typeName = null;
        MenuModel menuModel = null;
        // The loop ends at the first selectName result other than 0, and a repeated type key keeps
        // its last value.
        while (reader.selectName(nameKeys) == 0) {
            typeName = (String) StandardAdapters.STRING.fromJson(reader, adapterContext);
        }
        if (typeName == null) {
            throw new IllegalStateException(StringTable.lookup("").toString());
        }
        // Rewinding lets MenuModelParser see the whole object, including fields read before the
        // type name.
        reader.rewind();
        if (AdapterHelpers.matches(AdapterHelpers.resolve(StringTable.lookup("")), adapterContext.options(), typeName)) {
            menuModel = MenuModelParser.parse(reader, adapterContext);
        }
        return new ProfileRecord(typeName, menuModel);
    }
}
