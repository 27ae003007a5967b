/*
 * Callback that receives a file along with its zip entry info and whether it was compressed.
 */
package app.messaging2;

import java.io.File;
import java.io.IOException;

public interface FileListener {
	void addFile(ZipEntryInfo zipEntryInfo, File file, boolean isCompressed) throws IOException;
}
