/*
 * Reads one RecordData from a JSON reader: first a name value, then five sub-records, each read by
 * its own adapter after the reader is rewound.
 */
package app.json.adapters;

import java.util.List;

import kotlin.collections.CollectionsKt;

import app.model.RecordData;

import app.records.HeaderRecord;
import app.records.NameRecord;
import app.records.NameRecordAdapter;
import app.records.ListRecord;
import app.json2.ListParser;
import app.records.PayloadRecord;
import app.records.PayloadRecordAdapter;
import app.json2.RecordJsonAdapter2;
import app.records.SignatureRecord;
import app.records.SignatureRecordAdapter;

public abstract class RecordReader implements b1.a_2 {
	public static final List<String> names = CollectionsKt.listOf(StringDecoder.decode(""));

	public static RecordData readRecord(f1.e_2 reader, b1.j_2 config) {
		String name = null;
		// Each time w returns 0 for the names list, the value is read and replaces the earlier
		// one, so the last match wins; with no match, name stays null and reading stops with
		// IllegalStateException.
		while (reader.w(RecordReader.names) == 0) {
			name = (String) b1.c.a.fromJson(reader, config);
		}
		if (name == null) {
            throw new IllegalStateException(StringDecoder.decode("").toString());
        }
		// Rewinding before each adapter lets each one read the same input no matter where the
		// previous adapter stopped.
		reader.rewind();
		HeaderRecord header = RecordJsonAdapter2.readRecord(reader, config);
		reader.rewind();
		PayloadRecord payload = PayloadRecordAdapter.read(reader, config);
		reader.rewind();
		SignatureRecord signature = SignatureRecordAdapter.read(reader, config);
		reader.rewind();
		NameRecord nameRecord = NameRecordAdapter.read(reader, config);
		reader.rewind();
		ListRecord listRecord = ListParser.parse(reader, config);
		return new RecordData(name, header, payload, signature, nameRecord, listRecord);
	}
}
