/*
 * Reads a JSON object that names its type and may carry a profile detail and a boolean holder. The
 * type name is required and read first. The reader is then rewound before each part, and each part
 * is parsed only when the type name matches its own resolved condition. Both parts can match,
 * either or neither; unmatched parts stay null in the ProfileRecordB.
 */
package app.json2;

import java.util.List;

import adapters.AdapterContext;
import adapters.JsonAdapter;
import adapters.StandardAdapters;

import json.JsonReader;

import selection.AdapterHelpers;

import kotlin.collections.CollectionsKt;

public abstract class ProfileParserB implements JsonAdapter<ProfileRecordB> {
    public static final List nameKeys = CollectionsKt.listOf(StringTable.lookup(""));

    public static ProfileRecordB parse(JsonReader reader, AdapterContext adapterContext) {
        kotlin.collections.unsigned.a_2.o(adapterContext, reader, "", "");
        String typeName = null;
        ProfileDetail profileDetail = null;
        BooleanHolder booleanHolder = null;
        while (reader.selectName(nameKeys) == 0) {
            typeName = (String) StandardAdapters.STRING.fromJson(reader, adapterContext);
        }
        // Both part conditions depend on the type name, so its absence is an error rather than an
        // empty record.
        if (typeName == null) {
            throw new IllegalStateException(StringTable.lookup("").toString());
        }
        reader.rewind();
        if (AdapterHelpers.matches(AdapterHelpers.resolve(StringTable.lookup("")), adapterContext.options(), typeName)) {
            profileDetail = ProfileDetailParser.parse(reader, adapterContext);
        }
        // A second rewind is needed because ProfileDetailParser may have advanced the reader past
        // fields the boolean parser needs.
        reader.rewind();
        if (AdapterHelpers.matches(AdapterHelpers.resolve(StringTable.lookup("")), adapterContext.options(), typeName)) {
            booleanHolder = BooleanHolderParser.parse(reader, adapterContext);
        }
        return new ProfileRecordB(typeName, profileDetail, booleanHolder);
    }
}
