package msl.header;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import app.msl.codec.MslBinaryCodec;
import app.msl2.ClientSettings;
import app.msl2.FullHeader;
import app.msl2.MessageOutputStream;
import app.msl2.NotificationParams;
import java.util.HashSet;
import java.util.Set;
import json.JsonObject;
import org.junit.Test;
import processing.MslTokenFilter;
import processing.ProcessorConfig;
import zalsania.IdentityAuthData;

/** Message headers built, written (chunked), pruned and dumped. */
public class MessageHeaderTest {
    private static MessageHeader header(final boolean compressed, final boolean chunked, final int chunk, final byte[] payload) {
        final HeaderBuilder builder = new HeaderBuilder();
        builder.entityIdentity = "ESN-1";
        builder.payloadBytes = payload;
        // build() hands the builder's fields on by position: renewable lands in the header's
        // compressed flag, requestFlag in its chunked-write flag
        builder.renewable = compressed;
        builder.requestFlag = chunked;
        builder.sequenceNumber = chunk;
        return builder.build();
    }

    @Test
    public void builtHeaderWritesItsPayloadInChunks() throws Exception {
        final byte[] payload = new byte[2500];
        payload[2499] = 7;
        final MessageHeader built = header(false, true, 1024, payload);
        assertEquals("ESN-1", built.getEntityIdentity());
        assertTrue(built.isEncrypted());
        assertEquals(built, header(false, true, 1024, payload));
        final MessageOutputStream out = new MessageOutputStream();
        built.write(out);
        assertEquals(3, out.chunks.size());
        assertEquals(1024, out.chunks.get(0).length);
        assertArrayEquals(payload, out.payload());
        assertTrue(out.closed);
        assertThrows(IllegalArgumentException.class, () -> header(false, true, 512, payload).write(new MessageOutputStream()));
    }

    @Test
    public void compressedHeaderPrunesItsNamedServiceTokens() {
        final ProcessorConfig master = new ProcessorConfig(null, 5, 1, 10, 20, "ESN-1");
        final Set<MslTokenFilter> tokens = new HashSet<>();
        tokens.add(new MslTokenFilter("a", new byte[] {1}, false, master, null, false, -1, -1));
        tokens.add(new MslTokenFilter("a", new byte[] {2}, false, master, null, false, -1, -1));
        tokens.add(new MslTokenFilter("a", new byte[] {3}, false, null, null, false, -1, -1));
        tokens.add(new MslTokenFilter("", new byte[] {4}, false, null, null, false, -1, -1));
        final NotificationParams builder = new NotificationParams(new ClientSettings(tokens));
        header(false, false, 0, null).pruneFilters(builder, false);
        assertEquals(4, tokens.size());
        // every named token goes (it shares name and bindings with itself); unnamed ones stay
        header(true, false, 0, null).pruneFilters(builder, false);
        assertEquals(1, tokens.size());
        assertEquals("", tokens.iterator().next().name);
    }

    @Test
    public void encoderDumpsCryptoContextAndSurvivesUnencodableHeaders() {
        final HeaderEncoder encoder = new HeaderEncoder(new MslBinaryCodec());
        final JsonObject target = new JsonObject();
        encoder.writeCryptoContext(target, new IdentityAuthData("ESN-1"));
        assertTrue(target.get(HeaderEncoder.keyAckData) instanceof JsonObject);
        final FullHeader full = new FullHeader(new IdentityAuthData("ESN-1"), null, null, null, null, true, false, 1, 2, null, null, null);
        encoder.writeHeader("sent", full);
        // the dump's charset name is a hidden string (""): decoding a token for the dump is refused
        assertThrows(RuntimeException.class, () -> HeaderEncoder.decodeObject(full, new MslBinaryCodec()));
    }
}
