package backend.msl;

import android.util.Base64;

import app.msl.codec.CodecFactory;
import app.msl.codec.EncoderFactory;
import app.msl.codec.EncoderFormat;
import app.msl.codec.MslHeader;
import app.msl.request.MessageFactory;

import context.ContextBase;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Random;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.spec.SecretKeySpec;

import net.fennotro.crypto.CacheFactory;
import net.fennotro.crypto.CryptoContextType;
import net.fennotro.crypto.ObfuscatedStringTable;

import tokens.ProcessorConfig;
import zalsania.UserAuthData;
import zalsania.ZalsaNiaScheme;

/**
 * Stands in for the MSL server's key exchange (part of the backend stand-in, test-only): for a
 * device's Widevine key request it issues a master token with fresh session keys (AES-128 and an
 * HMAC-SHA256 key), the license that loads those keys into the device's MediaDrm session
 * (ClearKey-style JSON, as the MediaDrm stand-in reads it) and the header fields of the answer
 * ({@link MessageFactory#keyExchangeFields}). The session crypto context it returns
 * ({@link ObfuscatedStringTable}) protects later messages exactly as the device's Widevine crypto
 * context does with the same keys.
 */
public final class KeyExchangeIssuer {
    /** What one key exchange issued. */
    public static final class Issued {
        public final ProcessorConfig masterToken;
        public final CacheFactory sessionCrypto;
        public final MslHeader answerFields;

        Issued(final ProcessorConfig masterToken, final CacheFactory sessionCrypto, final MslHeader answerFields) {
            this.masterToken = masterToken;
            this.sessionCrypto = sessionCrypto;
            this.answerFields = answerFields;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final AtomicLong serials = new AtomicLong(1);
    private final CodecFactory codec;
    private final ContextBase context;

    public KeyExchangeIssuer(final CodecFactory codec) {
        this.codec = codec;
        this.context = new ContextBase() {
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
                return random;
            }
        };
    }

    /** Issues a master token to {@code identity}, renewable after an hour, expiring after a day. */
    public Issued issue(final String identity, final long nowSeconds) throws Exception {
        final byte[] aes = bytes(16);
        final byte[] hmac = bytes(32);
        final byte[] encryptionKeyId = bytes(16);
        final byte[] hmacKeyId = bytes(16);
        final ProcessorConfig token = new ProcessorConfig(context, serials.getAndIncrement(), 0, nowSeconds + 3600, nowSeconds + 86400, identity,
                new SecretKeySpec(aes, "AES"), new SecretKeySpec(hmac, "HmacSHA256"));
        final String license = "{\"keys\":[{\"kid\":\"" + b64(encryptionKeyId) + "\",\"k\":\"" + b64(aes) + "\"},"
                + "{\"kid\":\"" + b64(hmacKeyId) + "\",\"k\":\"" + b64(hmac) + "\"}]}";
        final MslHeader fields = MessageFactory.keyExchangeFields(token.toObject(codec, EncoderFormat.DEFAULT), encryptionKeyId, hmacKeyId,
                license.getBytes(StandardCharsets.UTF_8));
        return new Issued(token, new ObfuscatedStringTable(context, token, CryptoContextType.DEFAULT), fields);
    }

    private byte[] bytes(final int size) {
        final byte[] bytes = new byte[size];
        random.nextBytes(bytes);
        return bytes;
    }

    private static String b64(final byte[] data) {
        return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
