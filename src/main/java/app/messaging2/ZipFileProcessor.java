/*
 * Callback contract for handling an opened zip file together with a set the caller supplies.
 */
package app.messaging2;

import java.io.IOException;
import java.util.HashSet;
import java.util.zip.ZipFile;

public interface ZipFileProcessor {
	void processZipFile(ZipFile zipFile, HashSet hashSet) throws IOException;
}
