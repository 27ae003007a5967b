package app.deviceauth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import app.drm4.CompressionType;
import app.msl.codec.EncoderFormat;
import app.msl.codec.MslBinaryCodec;
import app.msl.codec.MslHeader;
import app.msl2.MessageOutputStream;
import com.netflix.msl.MslEncodingException;
import com.netflix.msl.io.MslEncoderException;
import java.util.HashMap;
import javax.crypto.spec.SecretKeySpec;
import net.fennotro.crypto.SignatureGenerator;
import org.junit.Test;
import tokens.ProcessorConfig;
import tokens.TokenId;
import validation.TokenStore;
import zalsania.IdentityAuthData;
import zalsania.MasterTokenAuthData;
import zalsania.SignatureAuthData;
import zalsania.TokenAuthFactory;
import zalsania.ZalsaNiaScheme;

/** A payload context built from its config; master-token entity data signed with it. */
public class PayloadBuilderTest {
    private final TokenAuthFactory factory = new TokenAuthFactory(new TokenStore("ESN-1"));

    private PayloadConfig config() {
        final PayloadBuilder builder = new PayloadBuilder();
        builder.metadata = new IdentityAuthData("ESN-1");
        final HashMap<Object, Object> factories = new HashMap<>();
        factories.put(ZalsaNiaScheme.TOKEN_BASED, factory);
        builder.addMappings(factories);
        return builder.build();
    }

    @Test
    public void builtContextServesItsFactoriesFormatsAndCapabilities() {
        final PayloadConfig config = config();
        assertSame(factory, config.getZalsaNiaFactory(ZalsaNiaScheme.TOKEN_BASED));
        assertEquals("ESN-1", config.createZalsaNiaData().getIdentity());
        assertTrue(config.getEncoderFactory() instanceof MslBinaryCodec);
        assertSame(ZalsaNiaScheme.RSA, config.lookupZalsaNiaScheme("RSA"));
        assertTrue(config.getDefaultFilter().compressions.contains(CompressionType.LZW));
        assertTrue(config.getDefaultFilter().encoderFormats.contains(EncoderFormat.DEFAULT));
    }

    @Test
    public void masterTokenEntityDataIsProtectedWithTheTokensSessionKeys() throws Exception {
        final PayloadConfig config = config();
        final SignatureGenerator generator = d -> new SignatureGenerator.Signed(new byte[] {1});
        final SignatureAuthData inner = new SignatureAuthData("ESN-1", null, new TokenId("t", 1), generator, null);
        final ProcessorConfig keyed = new ProcessorConfig(config, 5, 1, 10, 20, "ESN-1",
                new SecretKeySpec(new byte[16], "AES"), new SecretKeySpec(new byte[32], "HmacSHA256"));
        final MasterTokenAuthData data = new MasterTokenAuthData(config, keyed, inner);
        final MslHeader written = data.toMslObject(config.getEncoderFactory(), EncoderFormat.DEFAULT);
        assertSame(written, data.toMslObject(config.getEncoderFactory(), EncoderFormat.DEFAULT));
        assertEquals("ESN-1", data.getIdentity());
        // a token whose session keys are unknown here gives no crypto context to encode with
        final MasterTokenAuthData keyless = new MasterTokenAuthData(config, new ProcessorConfig(config, 6, 1, 10, 20, "ESN-1"), inner);
        assertThrows(MslEncoderException.class, () -> keyless.toMslObject(config.getEncoderFactory(), EncoderFormat.DEFAULT));
        // the field names are hidden strings (""), so the written fields collide and cannot be read back
        assertThrows(MslEncodingException.class, () -> new MasterTokenAuthData(config, written));
    }

    @Test
    public void requestContextAnswersUnderBothNamings() throws Exception {
        final RequestConfig request = new RequestConfig(true, "host", null, null, new byte[] {4, 2}, (SessionErrorReporter) () -> null, true, false);
        assertTrue(request.getAuthTokens().isEmpty());
        assertTrue(request.isEncrypted() && request.isNonReplayable());
        assertEquals("host", request.getEntityIdentity());
        final MessageOutputStream out = new MessageOutputStream();
        request.write(out);
        assertArrayEquals(new byte[] {4, 2}, out.payload());
    }
}
