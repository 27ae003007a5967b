/*
 * Immutable pair of a zip entry and a name string, both set once at construction.
 */
package app.messaging2;

import java.util.zip.ZipEntry;

public final class ZipEntryInfo {
	public final ZipEntry entry;
	public final String name;

	public ZipEntryInfo(ZipEntry entry, String name) {
		this.entry = entry;
		this.name = name;
	}
}
