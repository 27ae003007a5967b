package com.netflix.msl.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import app.msl.codec.ChildAdapter;
import app.msl.codec.MslBinaryCodec;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** MslJsonValueReader: arrays are read value by value, within their depth and size limits. */
public class MslJsonValueReaderTest {
    private final MslBinaryCodec codec = new MslBinaryCodec();

    private Object read(final String json) throws MslEncoderException {
        return codec.decode(json.getBytes(StandardCharsets.UTF_8)).get("a");
    }

    private static String repeat(final String s, final int n) {
        final StringBuilder out = new StringBuilder();
        for (int i = 0; i < n; i++) {
            out.append(s);
        }
        return out.toString();
    }

    @Test
    public void anArrayIsReadValueByValue() throws MslEncoderException {
        final ChildAdapter array = (ChildAdapter) read("{\"a\":[\"x\",7,true,[2.5],{\"b\":1}]}");
        assertEquals("x", array.getString(0));
        assertEquals(7L, array.e(1));
        assertEquals(true, array.e(2));
        assertEquals(2.5, ((ChildAdapter) array.e(3)).e(0));
        assertFalse(array.e(4) instanceof String);
    }

    @Test
    public void arraysNestedTooDeepOrLongerThanThirtyTwoAreRefused() throws MslEncoderException {
        read("{\"a\":" + repeat("[", 15) + repeat("]", 15) + "}");
        assertThrows(MslEncoderParseException.class, () -> read("{\"a\":" + repeat("[", 17) + repeat("]", 17) + "}"));
        read("{\"a\":[" + repeat("1,", 31) + "1]}");
        assertThrows(MslEncoderParseException.class, () -> read("{\"a\":[" + repeat("1,", 32) + "1]}"));
    }
}
