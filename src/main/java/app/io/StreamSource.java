package app.io;

import java.io.IOException;

/** Something bytes are read from, as InputStream.read(byte[], int, int) reads them (-1 at the end). */
public interface StreamSource {
    int read(byte[] buffer, int offset, int length) throws IOException;
}
