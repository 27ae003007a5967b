package app.msl2;

import app.auth.ClientCertificate;
import app.msl.codec.CodecScheme;
import app.msl.codec.SignatureScheme;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Set;

import token.SessionToken;

/**
 * A message context: what a message sent under it is (recipient, user, flags, key-request data,
 * user authentication data, service-token pruning, payload). The first commit's implementers name
 * each member in one of two ways (message header / request); each name hands on to the other, so
 * an implementer overrides one name of each pair.
 */
public interface StoreLifecycle {
    default String getEntityIdentity() { return getHost(); }
    default String getHost() { return getEntityIdentity(); }

    default boolean isRequest() { return isEnabled(); }
    default boolean isEnabled() { return isRequest(); }

    /** The key-request data to send (the pending Widevine key request). */
    default Set getSessionCallbacks() { return getAuthTokens(); }
    default Set getAuthTokens() { return getSessionCallbacks(); }

    default String getUserId() { return getFallbackHost(); }
    default String getFallbackHost() { return getUserId(); }

    default HeaderObserver getZalsaNiaData() { final MessageKind kind = getKind(); return kind instanceof HeaderObserver ? (HeaderObserver) kind : null; }
    default MessageKind getKind() { return getZalsaNiaData(); }

    default boolean isRenewable() { return isCacheable(); }
    default boolean isCacheable() { return isRenewable(); }

    default boolean isEncrypted() { return isSecure(); }
    default boolean isSecure() { return isEncrypted(); }

    default boolean isIntegrityProtected() { return isVerified(); }
    default boolean isVerified() { return isIntegrityProtected(); }

    default boolean isNonReplayable() { return isRetryable(); }
    default boolean isRetryable() { return isNonReplayable(); }

    default boolean isHandshake() { return isStreaming(); }
    default boolean isStreaming() { return isHandshake(); }

    default Map getProperties() { return getHeaders(); }
    default Map getHeaders() { return getProperties(); }

    default void finish() { close(); }
    default void close() { finish(); }

    /** User authentication data for the message; {@code required}: the message must carry some. */
    default SessionToken getCipherSpec(final KeyContext reauth, final boolean renew, final boolean required) {
        return findCertificate(AuthCall.of(reauth), renew, required);
    }

    default ClientCertificate findCertificate(final AuthCall reauth, final boolean renew, final boolean required) {
        final SessionToken token = getCipherSpec(reauth, renew, required);
        return token instanceof ClientCertificate ? (ClientCertificate) token : null;
    }

    default void attachStream(final SignatureScheme reader, final InputStream in) {
        readBody(reader instanceof CodecScheme ? (CodecScheme) reader : null, in);
    }

    default void readBody(final CodecScheme reader, final InputStream in) { attachStream(reader, in); }

    default void write(final MessageOutputStream out) throws IOException { writeBody(out); }
    default void writeBody(final PayloadWriter out) throws IOException { write(MessageOutputStream.of(out)); }

    /** Lets the context change the service tokens of the message being built (a ClientSettings). */
    default void pruneFilters(final NotificationParams builder, final boolean handshake) { onEvent(builder, handshake); }
    default void onEvent(final NotificationParams builder, final boolean handshake) { pruneFilters(builder, handshake); }
}
