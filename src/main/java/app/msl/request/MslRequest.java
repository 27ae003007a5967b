package app.msl.request;

import app.deviceauth.MslSessionManager;
import app.deviceauth.SessionMslContext;
import app.msl.client.RequestErrorHandler;
import app.msl.store.MslStore;
import app.msl.tokens.MasterToken;
import app.msl.zalsania.AuthScheme;
import app.msl.zalsania.PresharedAuthFactory;

import app.drm4.BaseErrorCode;
import app.drm4.SessionCallback;
import app.drm4.StoredCryptoContext;
import app.drm4.WidevineCryptoContext;
import app.msl.codec.EncodedObject;
import app.msl.codec.MslHeader;
import app.msl.keyx.KeyExchangeScheme;

import com.netflix.msl.MslErrorException;
import com.netflix.msl.MslException;
import com.netflix.msl.io.MslEncoderException;

import keyexchange.CryptoMessage;
import keyexchange.SessionParams;
import keyexchange.UserAuthFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.fennotro.crypto.CacheFactory;
import zalsania.ZalsaNiaScheme;

/**
 * One MSL request: the payload is sent in an MSL message (POST) to the endpoint, protected by the
 * crypto context of the newest master token, or else of the device's pre-shared key; network
 * failures are retried as the error handler allows. The answer's payload is handed to the
 * session's response handlers and returned.
 */
public final class MslRequest {
    public final RequestBuilder settings;

    MslRequest(final RequestBuilder settings) {
        this.settings = settings;
    }

    /** The crypto context the message is protected with (null: none available). */
    public CacheFactory cryptoContext() {
        final MslSessionManager manager = settings.sessionManager;
        final MslStore store = manager.store;
        synchronized (store) {
            final MasterToken newest = store.getNewestMasterToken();
            if (newest != null) {
                return store.cryptoContexts.get(newest);
            }
        }
        final SessionMslContext context = manager.mslContext;
        final String identity = manager.appController.getDeviceId();
        for (final ZalsaNiaScheme scheme : new ZalsaNiaScheme[] {AuthScheme.PRIMARY, AuthScheme.SECONDARY}) {
            final Object factory = context.getZalsaNiaFactory(scheme);
            if (factory instanceof PresharedAuthFactory) {
                final CacheFactory crypto = ((PresharedAuthFactory) factory).contextFor(identity);
                if (crypto != null) {
                    return crypto;
                }
            }
        }
        return null;
    }

    public byte[] execute() throws IOException, MslException, MslErrorException {
        final MslSessionManager manager = settings.sessionManager;
        final CacheFactory crypto = cryptoContext();
        final SessionMslContext context = manager.mslContext;
        final boolean renewable = settings.renewable != null && settings.renewable;
        // Without a master token the message carries a Widevine key request (key exchange).
        SessionCallback pending = null;
        if (settings.keyExchange) {
            synchronized (manager.store) {
                if (manager.store.getNewestMasterToken() == null) {
                    pending = manager.obtainSession();
                }
            }
        }
        final byte[] keyRequest = pending == null ? null : pending.keySession.requestData;
        final byte[] message = settings.messageFactory.createMessage(manager.appController.getDeviceId(), crypto,
                settings.payload, settings.requiresEncryption, renewable, context.getRandom(), context.getTime(), keyRequest);
        final RequestErrorHandler errors = settings.errorHandler;
        int attempt = 0;
        while (true) {
            final byte[] answer;
            try {
                answer = post(message);
            } catch (IOException e) {
                if (!settings.retryOnError || errors == null || !errors.shouldRetry(e, attempt)) {
                    throw e;
                }
                attempt++;
                continue;
            }
            final MessageFactory.Answer read = settings.messageFactory.readAnswer(crypto, answer);
            if (pending != null && read.header.has(MessageFactory.KEY_MASTER_TOKEN)) {
                installMasterToken(pending, read.header);
            }
            manager.handlerChain.dispatch(settings.endpoint, read.payload);
            return read.payload;
        }
    }

    /**
     * Completes the key exchange: the Widevine key response of the answer makes the crypto context
     * of the master token it came with, and both are kept in the store.
     */
    private void installMasterToken(final SessionCallback pending, final MslHeader header) throws MslException {
        final MslSessionManager manager = settings.sessionManager;
        final SessionMslContext context = manager.mslContext;
        try {
            final MslHeader tokenObject = header.getObject(MessageFactory.KEY_MASTER_TOKEN, manager.codecFactory);
            final MasterToken token = new MasterToken(context, new EncodedObject(tokenObject.values));
            final MslHeader response = header.getObject(MessageFactory.KEY_KEY_RESPONSE, manager.codecFactory);
            final SessionParams params = new SessionParams(response.getBytes(MessageFactory.KEY_ENCRYPTION_KEY_ID),
                    response.getBytes(MessageFactory.KEY_HMAC_KEY_ID), response.getBytes(MessageFactory.KEY_LICENSE));
            final UserAuthFactory factory = (UserAuthFactory) context.getKeyExchangeFactory(KeyExchangeScheme.DRM);
            final WidevineCryptoContext widevine = (WidevineCryptoContext) factory.createCryptoContext(context, (CryptoMessage) (Object) pending, params);
            manager.store.setCryptoContext(token, new StoredCryptoContext(widevine));
        } catch (MslEncoderException e) {
            throw new MslException(BaseErrorCode.ENCODING_ERROR, e);
        }
    }

    private byte[] post(final byte[] message) throws IOException {
        final HttpURLConnection connection = (HttpURLConnection) new URL(settings.endpoint).openConnection();
        try {
            connection.setConnectTimeout(settings.timeoutMs);
            connection.setReadTimeout(settings.timeoutMs);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(message);
            }
            final int code = connection.getResponseCode();
            if (code / 100 != 2) {
                throw new IOException("MSL endpoint answered HTTP " + code);
            }
            try (InputStream in = connection.getInputStream()) {
                final ByteArrayOutputStream body = new ByteArrayOutputStream();
                final byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    body.write(buffer, 0, n);
                }
                return body.toByteArray();
            }
        } finally {
            connection.disconnect();
        }
    }
}
