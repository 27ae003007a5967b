package app.msl.request;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import app.msl.codec.CodecFactory;
import app.msl.codec.EncoderFormat;
import app.msl.codec.MslHeader;
import app.msl.util.CryptoHelper;

import app.drm4.ErrorCategory;

import com.netflix.msl.MslCryptoException;
import com.netflix.msl.MslErrorException;
import com.netflix.msl.MslMessageException;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;

import net.fennotro.crypto.CacheFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** MSL messages of the session: encrypted and signed with the pre-shared key, refused when altered. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MessageFactoryTest {
    private final CodecFactory codec = new CodecFactory();
    private final MessageFactory factory = new MessageFactory(codec);
    private final CacheFactory crypto = new CryptoHelper().createContext("ESN-1", "device-key");
    private final byte[] payload = "{\"version\":1}".getBytes(StandardCharsets.UTF_8);

    @Test
    public void encryptedMessageReadsBackAndHidesThePayload() throws Exception {
        final byte[] message = factory.createMessage("ESN-1", crypto, payload, true, true, new SecureRandom(), 1000L);
        final MslHeader object = codec.parseObject(message);
        assertFalse(Arrays.equals(payload, object.getBytes(MessageFactory.KEY_PAYLOAD)));
        assertArrayEquals(payload, factory.readMessage(crypto, message));
    }

    @Test
    public void alteredPayloadOrOtherKeyIsRefused() throws Exception {
        final byte[] message = factory.createMessage("ESN-1", crypto, payload, false, false, new SecureRandom(), 1000L);
        final MslHeader object = codec.parseObject(message);
        final byte[] body = object.getBytes(MessageFactory.KEY_PAYLOAD);
        body[0] ^= 1;
        object.put(body, MessageFactory.KEY_PAYLOAD);
        try {
            factory.readMessage(crypto, codec.encodeObject(object, EncoderFormat.DEFAULT));
            fail("altered payload accepted");
        } catch (MslCryptoException expected) {
            // refused
        }
        try {
            factory.readMessage(new CryptoHelper().createContext("ESN-1", "other-key"), message);
            fail("signature of another key accepted");
        } catch (MslCryptoException expected) {
            // refused
        }
    }

    @Test
    public void encryptionWithoutCryptoContextAndErrorAnswersAreRefused() throws Exception {
        try {
            factory.createMessage("ESN-1", null, payload, true, false, new SecureRandom(), 0L);
            fail("encrypted without keys");
        } catch (MslCryptoException expected) {
            // refused
        }
        final MslHeader error = new MslHeader();
        error.put("entity revoked", MessageFactory.KEY_ERROR);
        try {
            factory.readMessage(crypto, codec.encodeObject(error, EncoderFormat.DEFAULT));
            fail("error answer accepted");
        } catch (MslMessageException expected) {
            assertEquals(2003, expected.getError().code);
        }
    }

    @Test
    public void aProtectedErrorAnswerIsThrownWithItsErrorHeaderAndAnAlteredOneIsRefused() throws Exception {
        final byte[] error = factory.createError("backend", crypto, ErrorCategory.LOGOUT_REQUIRED, ErrorCategory.LOGOUT_REQUIRED.value, "user logged out", 5000L);
        try {
            factory.readAnswer(crypto, error);
            fail("error answer accepted");
        } catch (MslErrorException expected) {
            // the header's hidden field names collide: the code (last written) is what stays
            assertEquals(ErrorCategory.LOGOUT_REQUIRED, expected.getErrorHeader().getCategory());
            assertEquals(ErrorCategory.LOGOUT_REQUIRED.value, expected.getErrorHeader().getErrorCode());
        }
        try {
            factory.readAnswer(new CryptoHelper().createContext("ESN-1", "other-key"), error);
            fail("error header of another key accepted");
        } catch (MslCryptoException expected) {
            // not verified: refused
        }
    }
}
