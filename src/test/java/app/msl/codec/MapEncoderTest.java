package app.msl.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.netflix.msl.io.MslEncoderException;

import java.io.IOException;

import org.junit.Test;

/** MapEncoder: what each kind of value is written as, and what it refuses. */
public class MapEncoderTest {
    private final MslBinaryCodec codec = new MslBinaryCodec();

    @Test
    public void anEncodableIsWrittenAsItsObjectAndANamedConstantAsItsName() throws MslEncoderException {
        final ConnectionWatcher encodable = (encoder, format) -> EncoderFactory.createObject().put(format.name, "format");
        final MslHeader object = EncoderFactory.createObject().put(encodable, "inner").put(new AsyncOperation("RENEW"), "mode");

        final MslHeader decoded = codec.decode(codec.encode(object, EncoderFormat.DEFAULT));

        assertEquals("JSON", decoded.getObject("inner", codec).getString("format"));
        assertEquals("RENEW", decoded.getString("mode"));
    }

    @Test
    public void aValueOfAnUnknownTypeIsRefused() {
        final MslHeader object = EncoderFactory.createObject().put(new StringBuilder("x"), "other");
        final MslEncoderException refused = assertThrows(MslEncoderException.class, () -> codec.encode(object, EncoderFormat.DEFAULT));
        assertEquals(IOException.class, refused.getCause().getClass());
    }
}
