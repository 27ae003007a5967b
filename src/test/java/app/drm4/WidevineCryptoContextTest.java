package app.drm4;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.media.MediaDrm;

import androidx.test.core.app.ApplicationProvider;

import app.device.ErrorReporter;
import app.device.NgpDeviceAuthAgent;
import app.drm.MediaDrmCrypto;
import app.drm.MediaDrmCryptoRegistry;
import app.drm2.DrmErrorHandler;
import app.drm2.KeyRequestInitData;
import app.drm2.LicenseSession;
import app.mediadrm.MediaDrmWrapper;
import app.msl.codec.CodecFactory;
import app.msl.codec.EncoderFactory;
import app.msl.codec.EncoderFormat;
import app.msl.codec.MslHeader;
import app.msl.request.MessageFactory;
import backend.msl.KeyExchangeIssuer;
import app.network.MslEnvironment;
import app.status2.ActivityLifecycleTracker;

import com.netflix.nfgsdk.internal.PlatformClientContext;

import context.ContextBase;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.HashMap;
import java.util.Random;

import keyexchange.KeyRequest;
import keyexchange.SessionParams;
import kotlinx.coroutines.Dispatchers;
import shadows.ShadowMediaDrm;
import zalsania.UserAuthData;
import zalsania.ZalsaNiaScheme;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The Widevine-backed MSL crypto context takes its keys from a key response loaded into
 * a MediaDrm key session (the MediaDrm stand-in), and encrypts, decrypts, signs and verifies with
 * them through MediaDrmCrypto, interoperating with the backend's session crypto context of the issued
 * master token; a changed message does not verify.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WidevineCryptoContextTest {
    private static final class Env extends MediaDrmCryptoRegistry implements MslEnvironment {
    }

    private final EncoderFactory codec = new CodecFactory();
    private LicenseSession drm;
    private Env env;
    private ContextBase mslContext;

    @Before
    public void setUp() {
        ShadowMediaDrm.reset();
        final Application app = ApplicationProvider.getApplicationContext();
        final DrmErrorHandler errors = new DrmErrorHandler(app);
        final PlatformClientContext platform = new PlatformClientContext(app);
        final NgpDeviceAuthAgent agent = new NgpDeviceAuthAgent(platform, Collections.emptyList(), errors, Dispatchers.getIO());
        drm = new LicenseSession(new ErrorReporter(0L, agent), new ActivityLifecycleTracker(platform), agent, errors);
        env = new Env();
        env.defaultCrypto = new MediaDrmCrypto(drm);
        env.cryptoById = new HashMap();
        mslContext = new ContextBase() {
            @Override
            public EncoderFactory getEncoderFactory() {
                return codec;
            }

            @Override
            public UserAuthData getZalsaNiaFactory(final ZalsaNiaScheme scheme) {
                return null;
            }

            @Override
            public Random getRandom() {
                return new SecureRandom();
            }
        };
    }

    /**
     * A key exchange: key request from a new MediaDrm session; the backend's issuer answers with a
     * master token and the license of its session keys.
     */
    private WidevineCryptoContext exchange(final KeyExchangeIssuer.Issued issued) throws Exception {
        final MediaDrm mediaDrm = drm.drmWrapper.mediaDrm;
        final KeySession keySession = new KeySession();
        keySession.sessionId = mediaDrm.openSession();
        keySession.requestData = mediaDrm.getKeyRequest(keySession.sessionId, KeyRequestInitData.initData,
                MediaDrmWrapper.MIME_TYPE, MediaDrm.KEY_TYPE_OFFLINE, new HashMap<>()).getData();
        final SessionCallback pending = new SessionCallback(keySession, null);
        drm.callback = pending;
        final MslHeader response = issued.answerFields.getObject(MessageFactory.KEY_KEY_RESPONSE, codec);
        final SessionParams params = new SessionParams(response.getBytes(MessageFactory.KEY_ENCRYPTION_KEY_ID),
                response.getBytes(MessageFactory.KEY_HMAC_KEY_ID), response.getBytes(MessageFactory.KEY_LICENSE));
        return new WidevineContextFactory(env).createCryptoContext(mslContext, (KeyRequest) pending, params);
    }

    @Test
    public void encryptsDecryptsSignsAndVerifiesThroughMediaDrm() throws Exception {
        final KeyExchangeIssuer.Issued issued = new KeyExchangeIssuer(new CodecFactory()).issue("ESN-1", 1000);
        final WidevineCryptoContext crypto = exchange(issued);
        final byte[] data = "MSL payload across more than one AES block".getBytes(StandardCharsets.UTF_8);
        final byte[] envelope = crypto.encrypt(data, codec, EncoderFormat.DEFAULT);
        assertFalse(new String(envelope, StandardCharsets.ISO_8859_1).contains("MSL payload"));
        assertArrayEquals(data, crypto.decrypt(envelope, codec));
        final byte[] signature = crypto.sign(data, codec, EncoderFormat.DEFAULT);
        assertTrue(crypto.verify(data, signature, codec));
        // the backend's session crypto context of the issued master token reads and signs alike
        assertArrayEquals(data, issued.sessionCrypto.decrypt(envelope, codec));
        assertTrue(crypto.verify(data, issued.sessionCrypto.sign(data, codec, EncoderFormat.DEFAULT), codec));
        data[0] ^= 1;
        assertFalse(crypto.verify(data, signature, codec));
    }
}
