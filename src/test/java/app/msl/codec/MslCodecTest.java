package app.msl.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import app.msl2.UnsupportedEncoderFactory;
import com.bumptech.glide.manager.q_2;
import com.netflix.msl.MslInternalException;
import com.netflix.msl.io.MslEncoderException;
import com.netflix.msl.io.MslEncoderParseException;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import org.junit.Test;

public class MslCodecTest {
    private final MslBinaryCodec codec = new MslBinaryCodec();

    private static MslHeader sample() {
        final MslHeader inner = EncoderFactory.createObject().put("abc", "name").put(7, "count");
        return EncoderFactory.createObject()
                .put("hello", "text").put(42, "int").put(1L << 40, "long").put(true, "flag")
                .put(new byte[] {1, 2, 3, (byte) 0xff}, "bytes").put(inner, "inner")
                .put(new ChildAdapter(Arrays.asList("x", 2)), "list");
    }

    private static void assertSample(final MslHeader decoded) throws MslEncoderException {
        assertEquals("hello", decoded.getString("text"));
        assertEquals(42, decoded.getInt("int"));
        assertEquals(1L << 40, decoded.getLong("long"));
        assertTrue(decoded.getBoolean("flag"));
        assertArrayEquals(new byte[] {1, 2, 3, (byte) 0xff}, decoded.getBytes("bytes"));
        assertEquals("abc", decoded.getObject("inner", null).getString("name"));
        assertEquals(7, decoded.getObject("inner", null).getInt("count"));
        assertEquals("x", decoded.getArray("list").getString(0));
        assertEquals(2L, ((Number) decoded.getArray("list").e(1)).longValue());
    }

    @Test
    public void chooseEncodingPrefersTheBinaryFormatWhenOffered() {
        assertSame(EncoderFormat.DEFAULT, codec.chooseEncoding(null));
        assertSame(EncoderFormat.DEFAULT, codec.chooseEncoding(Collections.singleton(EncoderFormat.DEFAULT)));
        assertSame(EncoderFormat.PREFERRED, codec.chooseEncoding(new HashSet<>(Arrays.asList(EncoderFormat.DEFAULT, EncoderFormat.PREFERRED))));
    }

    @Test
    public void jsonAndBinaryEncodingsRoundTrip() throws MslEncoderException {
        final byte[] json = codec.encode(sample(), EncoderFormat.DEFAULT);
        assertEquals('{', json[0]);
        assertSample(codec.decode(json));
        final byte[] cbor = codec.encode(sample(), EncoderFormat.PREFERRED);
        assertArrayEquals(new byte[] {(byte) 0xd9, (byte) 0xd9, (byte) 0xf7}, Arrays.copyOf(cbor, 3));
        assertSame(EncoderFormat.PREFERRED, EncoderFormat.fromBytes(cbor));
        assertSample(codec.decode(cbor));
    }

    @Test
    public void binaryEncodingWritesDictionaryKeysAsNumbers() throws MslEncoderException {
        FetchProgressStep.register("dictionaryKeyForTest", 901);
        final MslHeader object = EncoderFactory.createObject().put("v", "dictionaryKeyForTest").put("w", "notInDictionaryForTest");
        final byte[] cbor = codec.encode(object, EncoderFormat.PREFERRED);
        assertTrue(FetchProgressStep.d.contains("notInDictionaryForTest"));
        final String text = new String(cbor, StandardCharsets.ISO_8859_1);
        assertTrue(!text.contains("dictionaryKeyForTest") && text.contains("notInDictionaryForTest"));
        final MslHeader decoded = codec.decode(cbor);
        assertEquals("v", decoded.getString("dictionaryKeyForTest"));
        assertEquals("w", decoded.getString("notInDictionaryForTest"));
    }

    @Test
    public void readerStreamsSuccessiveObjects() throws MslEncoderException {
        final byte[] two = "{\"a\":1} {\"b\":\"x\"}".getBytes(StandardCharsets.UTF_8);
        final q_2 reader = codec.createReader(new ByteArrayInputStream(two), EncoderFormat.DEFAULT);
        assertEquals(1, reader.nextObject().getInt("a"));
        assertEquals("x", reader.nextObject().getString("b"));
        assertNull(reader.nextObject());
        reader.close();
    }

    @Test
    public void jsonValueReaderReadsEachValueKind() throws MslEncoderException {
        final MslHeader decoded = codec.decode(("{\"f\":1.5,\"big\":123456789012345678901234567890,"
                + "\"n\":null,\"t\":false,\"s\":\"str\"}").getBytes(StandardCharsets.UTF_8));
        assertEquals(1.5, decoded.getDouble("f"), 0.0);
        assertEquals(new BigInteger("123456789012345678901234567890"), decoded.get("big"));
        assertTrue(!decoded.has("n"));
        assertEquals(Boolean.FALSE, decoded.get("t"));
        assertEquals("str", decoded.getString("s"));
    }

    @Test
    public void malformedOrOversizedInputIsRefused() {
        assertThrows(MslEncoderException.class, () -> codec.decode(new byte[0]));
        assertThrows(MslEncoderException.class, () -> codec.decode(new byte[] {'x', 'y'}));
        assertThrows(MslEncoderParseException.class, () -> codec.decode("{\"a\":".getBytes(StandardCharsets.UTF_8)));
        final StringBuilder deep = new StringBuilder();
        for (int i = 0; i < 20; i++) {
            deep.append("{\"k\":");
        }
        deep.append('1');
        for (int i = 0; i < 20; i++) {
            deep.append('}');
        }
        assertThrows(MslEncoderParseException.class, () -> codec.decode(deep.toString().getBytes(StandardCharsets.UTF_8)));
        final Map<String, Object> wide = new HashMap<>();
        for (int i = 0; i < 33; i++) {
            wide.put("k" + i, i);
        }
        assertThrows(MslEncoderParseException.class, () -> codec.decode(codec.encode(new MslHeader(wide), EncoderFormat.DEFAULT)));
    }

    @Test
    public void unsupportedEncoderFactoryRefusesEverything() {
        final UnsupportedEncoderFactory factory = new UnsupportedEncoderFactory();
        assertSame(EncoderFormat.DEFAULT, factory.selectFormat(Collections.singleton(EncoderFormat.PREFERRED)));
        assertThrows(MslInternalException.class, () -> factory.encode(sample(), EncoderFormat.DEFAULT));
        assertThrows(MslInternalException.class, () -> factory.decode(new byte[] {'{', '}'}));
        assertThrows(MslInternalException.class, () -> factory.decodeStream(new ByteArrayInputStream(new byte[0]), EncoderFormat.DEFAULT));
    }

    // LZW as LzwInputStream reads it: MSB-first codes over a 256-entry byte dictionary, the first
    // code 8 bits wide, then 9 bits, one bit more each time the reader's dictionary fills a width.
    private static byte[] lzwCompress(final byte[] data) {
        final Map<String, Integer> dictionary = new HashMap<>();
        for (int i = 0; i < 256; i++) {
            dictionary.put(String.valueOf((char) i), i);
        }
        final BitWriter out = new BitWriter();
        int width = 8;
        int emitted = 0;
        String w = "";
        for (final byte b : data) {
            final String wc = w + (char) (b & 0xff);
            if (dictionary.containsKey(wc)) {
                w = wc;
                continue;
            }
            out.write(dictionary.get(w), width);
            dictionary.put(wc, dictionary.size());
            width = nextWidth(width, ++emitted);
            w = String.valueOf((char) (b & 0xff));
        }
        if (!w.isEmpty()) {
            out.write(dictionary.get(w), width);
        }
        return out.toByteArray();
    }

    private static int nextWidth(final int width, final int emitted) {
        if (emitted == 1) {
            return 9;
        }
        return (256 + emitted - 1 == 1 << width) ? width + 1 : width;
    }

    private static final class BitWriter {
        private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        private int current;
        private int used;

        void write(final int code, final int width) {
            for (int bit = width - 1; bit >= 0; bit--) {
                current = (current << 1) | ((code >>> bit) & 1);
                if (++used == 8) {
                    bytes.write(current);
                    current = 0;
                    used = 0;
                }
            }
        }

        byte[] toByteArray() {
            if (used > 0) {
                bytes.write(current << (8 - used));
            }
            return bytes.toByteArray();
        }
    }

    private static byte[] inflate(final byte[] compressed) throws IOException {
        final LzwInputStream in = new LzwInputStream(new ByteArrayInputStream(compressed));
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final byte[] buffer = new byte[7];
        int read;
        while ((read = in.read(buffer, 0, buffer.length)) != -1) {
            out.write(buffer, 0, read);
        }
        in.close();
        return out.toByteArray();
    }

    @Test
    public void lzwInputStreamDecompressesWhatTheCompressorWrote() throws IOException {
        final byte[] text = "TOBEORNOTTOBEORTOBEORNOT#TOBEORNOTTOBEORTOBEORNOT".getBytes(StandardCharsets.US_ASCII);
        assertArrayEquals(text, inflate(lzwCompress(text)));
        // long enough for the code width to grow past 9 bits, with repeats (the KwKwK case)
        final byte[] big = new byte[6000];
        for (int i = 0; i < big.length; i++) {
            big[i] = (byte) ((i * 7 + i / 13) % 61);
        }
        final byte[] compressed = lzwCompress(big);
        assertTrue(compressed.length < big.length);
        assertArrayEquals(big, inflate(compressed));
        assertArrayEquals("aaaaaaa".getBytes(StandardCharsets.US_ASCII), inflate(lzwCompress("aaaaaaa".getBytes(StandardCharsets.US_ASCII))));
    }

    @Test
    public void lzwInputStreamRefusesReadsAfterClose() throws IOException {
        final LzwInputStream in = new LzwInputStream(new ByteArrayInputStream(lzwCompress(new byte[] {1, 2})));
        assertEquals(1, in.read());
        in.close();
        assertThrows(IOException.class, in::read);
    }
}
