package streams;

import app.msl.codec.SignatureScheme;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * A payload reader that knows which source each stream it opened comes from, by the stream's
 * identity hash; {@link #forHash} answers null for a stream it did not open.
 */
public class StreamSignatureScheme extends SignatureScheme {
    private final Map<Integer, Object> sources = new HashMap<>();

    public StreamSignatureScheme(final String name) {
        super(name);
    }

    public synchronized InputStream register(final InputStream stream, final Object source) {
        sources.put(stream.hashCode(), source);
        return stream;
    }

    public synchronized Object forHash(final int hash) {
        return sources.get(hash);
    }
}
