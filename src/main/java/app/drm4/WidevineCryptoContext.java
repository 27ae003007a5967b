/*
 * Provides an MSL crypto context whose encryption and HMAC operations run through a
 * MediaDrm-backed crypto object, identified by an encryption key id, an HMAC key id and a key
 * session. A context is built in one of two ways: the first constructor completes a pending key
 * request with fresh key response data, and the second rebuilds a context from a PropertyBag that
 * exportState wrote. The encrypt, decrypt, sign and verify methods delegate to the crypto with the
 * key session and the matching key id. They wrap output in an EncryptedEnvelope or SignedPayload
 * through the encoder factory, and turn most failures into WidevineContextException. The static
 * labels and keys are decoded once at class load and are shared by exportState and the restoring
 * constructor.
 */
package app.drm4;

import android.media.NotProvisionedException;
import android.media.ResourceBusyException;
import android.util.Base64;

import com.netflix.mediaclient.Log;
import com.netflix.mediaclient.StatusCode;
import com.netflix.mediaclient.util.StringUtils;
import com.netflix.msl.MslCryptoException;
import com.netflix.msl.MslEncodingException;
import com.netflix.msl.WidevineContextException;
import com.netflix.msl.client.error.DecryptFailedException;
import com.netflix.msl.client.error.EncryptFailedException;
import com.netflix.msl.client.error.ProvideKeyResponseFailedException;
import com.netflix.msl.client.error.RestoreKeyFailedException;
import com.netflix.msl.client.error.SignFailedException;
import com.netflix.msl.client.error.VerifyFailedException;

import app.network.MslEnvironment;
import app.drm.MediaDrmCrypto;
import app.drm.MediaDrmCryptoRegistry;
import app.drm2.DrmBackend;
import app.drm2.DrmBackendHolder;
import app.drm2.DrmSessionManager;
import app.drm2.DrmErrorHandler;
import app.drm2.DrmException;
import app.drm2.ButtonSize;
import app.drm2.LicenseSession;
import app.status2.BaseStatus;
import app.msl.codec.EncoderFactory;
import app.msl.codec.EncoderFormat;
import app.msl.codec.MslHeader;
import net.fennotro.crypto.CacheFactory;
import net.fennotro.crypto.EncryptedEnvelope;
import net.fennotro.crypto.SignedPayload;
import keyexchange.KeyRequest;
import keyexchange.SessionParams;
import context.ContextBase;
import storage.PropertyBag;
import app.mediadrm.MediaDrmWrapper;
import strings.Checks;


import java.util.Arrays;
import java.util.HashMap;
import java.util.Objects;
import java.util.Random;

public final class WidevineCryptoContext
  extends CacheFactory
{
  /**
   * Supplies the Random that encrypt uses for its IVs.
   */
  public final ContextBase mslContext;
  /**
   * Encryption key id; encrypt and decrypt throw MslCryptoException when it is null.
   */
  public final CryptoRequest encryptKey;
  /**
   * HMAC key id; sign and verify throw MslCryptoException when it is null.
   */
  public final CryptoRequest signKey;
  /**
   * Transient live key session, rebuilt from saved key data on restore; it is null when the key
   * response yielded no data.
   */
  public final transient KeySession keyRequest;
  /**
   * Transient crypto that performs every operation and owns the DrmSessionManager used during
   * construction.
   */
  public final transient MediaDrmCrypto session;
  
  public static String signKeyLabel;
  public static String sessionLabel;
  public static String toStringPrefix;
  public static String encryptKeyName;
  public static String mslContextLabel;
  public static String keyRequestLabel;
  public static String sessionKeyId;
  public static String sessionIdKey;
  public static String sessionKeyDataKey;
  public static String keyWrapperDataKey;
  public static String signErrorMessage;
  public static String encryptErrorMessage;
  public static String decryptErrorMessage;
  public static String verifyErrorMessage;
  public static String nullContextMessage;
  public static String missingKeyMessage;
  public static String decryptFailedMessage;

  static {
    // The PropertyBag keys decoded here must match between exportState, which writes them, and the
    // restoring constructor, which reads them.
    WidevineCryptoContext.mslContextLabel = EntryType.decode("");
    WidevineCryptoContext.nullContextMessage = EntryType.decode("");
    WidevineCryptoContext.missingKeyMessage = EntryType.decode("");
    WidevineCryptoContext.decryptFailedMessage = EntryType.decode("");
    WidevineCryptoContext.keyRequestLabel = EntryType.decode("");
    WidevineCryptoContext.signKeyLabel = EntryType.decode("");
    WidevineCryptoContext.sessionLabel = EntryType.decode("");
    WidevineCryptoContext.signErrorMessage = EntryType.decode("");
    WidevineCryptoContext.encryptErrorMessage = EntryType.decode("");
    WidevineCryptoContext.verifyErrorMessage = EntryType.decode("");
    WidevineCryptoContext.decryptErrorMessage = EntryType.decode("");
    WidevineCryptoContext.encryptKeyName = EntryType.decode("");
    WidevineCryptoContext.sessionKeyDataKey = EntryType.decode("");
    WidevineCryptoContext.keyWrapperDataKey = EntryType.decode("");
    WidevineCryptoContext.sessionIdKey = EntryType.decode("");
    WidevineCryptoContext.sessionKeyId = EntryType.decode("");
    WidevineCryptoContext.toStringPrefix = EntryType.decode("");
  }

  // Completes the pending key request with the key response data
  public WidevineCryptoContext(final MslEnvironment env, final ContextBase ctx, final KeyRequest request, final SessionParams params) {
    // The environment must be a MediaDrmCryptoRegistry; a fresh exchange always uses its default
    // crypto rather than one looked up by id.
    this.session = ((MediaDrmCryptoRegistry)env).defaultCrypto;
    Objects.toString(this.session);
    this.mslContext = ctx;
    // Both key ids come straight from the session parameters negotiated by the exchange.
    this.encryptKey = new CryptoRequest(params.encryptionKeyId);
    this.signKey = new CryptoRequest(params.hmacKeyId);
    final byte[] responseData = params.keyResponseData;
    final DrmSessionManager session2 = this.session.session;
    KeySession keySession;
    // Holding the manager's lock makes the pending-callback check, its clearing and the key
    // response one step for every thread that synchronizes on the same manager.
    synchronized (session2) {
      Log.debug(DrmSessionManager.tag, DrmException.decode(""));
      // Only a SessionCallback can match the manager's pending callback, so any other request type
      // is rejected with its text in the message.
      if (!(request instanceof SessionCallback)) {
        throw new IllegalStateException(new StringBuilder(DrmException.decode("")).append(request).toString());
      }
      final SessionCallback sessionCallback = (SessionCallback)request;
      // The match is by identity, not equals: the request must be the exact object the manager is
      // waiting on.
      if (session2.callback != sessionCallback) {
        throw new IllegalStateException(new StringBuilder(DrmException.decode("")).append(session2.callback).append(DrmException.decode("")).append(request).toString());
      }
      // The pending slot is cleared before the response is applied, so even if applying it fails,
      // the same request cannot be completed a second time.
      session2.callback = null;
      keySession = sessionCallback.keySession;
      if (keySession == null) {
        throw new IllegalArgumentException(DrmException.decode(""));
      }
      // A key id mismatch is only logged, and only when verbose logging is on; processing then
      // continues with the session's own key id.
      if (sessionCallback.expectedKeyId != null && !Arrays.equals(sessionCallback.expectedKeyId, keySession.keyId)) {
        if (Log.verboseEnabled) {
          Log.info(DrmSessionManager.tag, DrmException.decode(""));
          // Flag 2 is Base64.NO_WRAP, so the key id is logged on a single line.
          Log.verbose(DrmSessionManager.tag, new StringBuilder(DrmException.decode("")).append((keySession.keyId == null) ? null : Base64.encodeToString(keySession.keyId, 2)).append(DrmException.decode("")).toString());
          Log.verbose(DrmSessionManager.tag, new StringBuilder(DrmException.decode("")).append(sessionCallback.expectedKeyId).append(DrmException.decode("")).toString());
        }
      }
      else {
        Log.debug(DrmSessionManager.tag, DrmException.decode(""));
      }
      byte[] provideKeyResponse;
      try {
        // A manager in the RESET state releases all its sessions before this response is applied.
        if (session2.sessionState.state == ButtonSize.RESET) {
          Log.debug(DrmSessionManager.tag, DrmException.decode(""));
          session2.releaseAllSessions();
        }
        final MediaDrmWrapper drmWrapper = session2.drmWrapper;
        // Without a MediaDrm wrapper the response is not applied and the result stays null, which
        // later clears the key session.
        if (drmWrapper != null) {
          provideKeyResponse = drmWrapper.mediaDrm.provideKeyResponse(keySession.sessionId, responseData);
        }
        else {
          provideKeyResponse = null;
        }
        // The session is added to the manager's pending sessions, trimmed by the manager, only
        // after provideKeyResponse returns.
        session2.addAndTrimSessions(keySession, session2.pendingSessions, DrmException.decode(""));
      }
      catch (Throwable t) {
        session2.discardSession(keySession);
        Log.error(DrmSessionManager.tag, DrmException.decode(""), t);
        final ProvideKeyResponseFailedException ex = new ProvideKeyResponseFailedException(t);
        final BaseStatus map = ((DrmErrorHandler)session2.errorReporter).mapException(ex);
        final StatusCode status = map.statusCode;
        DrmErrorHandler.logError(status, ex);
        throw ex;
      }
      Log.debug(DrmSessionManager.tag, DrmException.decode(""));
      // When the response is null this context keeps a null key session; otherwise the returned
      // bytes become the session's key data, which exportState later saves.
      if (provideKeyResponse == null) {
        Log.warn(DrmSessionManager.tag, DrmException.decode(""));
        keySession = null;
      }
      else {
        keySession.keyData = new CryptoRequest(provideKeyResponse);
      }
    }
    this.keyRequest = keySession;
  }
  
  /**
   * Rebuilds a context from exportState output. The encryption key id is read with getString and
   * has no default, while the HMAC key id, wrapped key data and crypto id default to empty
   * strings.
   */
  public WidevineCryptoContext(final MslEnvironment env, final ContextBase ctx, final PropertyBag bag) throws RestoreKeyFailedException {
    final String string = bag.getString(WidevineCryptoContext.encryptKeyName);
    final String stringOrDefault = bag.getStringOrDefault(WidevineCryptoContext.sessionKeyDataKey, "");
    final String stringOrDefault2 = bag.getStringOrDefault(WidevineCryptoContext.keyWrapperDataKey, "");
    final String stringOrDefault3 = bag.getStringOrDefault(WidevineCryptoContext.sessionIdKey, "");
    // A missing or empty crypto id selects the registry's default crypto and skips the registry
    // lookup.
    final boolean noSessionId = Checks.isNullOrEmpty(stringOrDefault3);
    final MediaDrmCryptoRegistry registry = (MediaDrmCryptoRegistry)env;
    if (noSessionId) {
      this.session = registry.defaultCrypto;
      Objects.toString(this.session);
    }
    else {
      MediaDrmCrypto session;
      // Looks up the crypto stored for the saved id, creating and caching it on first use
      synchronized (registry) {
        boolean supported;
        // Only an id equal to the registry's supported id after trimming goes on to the cache; any
        // other id is logged and ends with the default crypto below.
        if (!StringUtils.isEmpty(stringOrDefault3)) {
          supported = MediaDrmCryptoRegistry.supportedCryptoId.equals(stringOrDefault3.trim());
        }
        else {
          supported = false;
        }
        if (!supported) {
          Log.warn(MediaDrmCryptoRegistry.tag, new StringBuilder(MediaDrmCryptoRegistry.logPrefix).append(stringOrDefault3).append(MediaDrmCryptoRegistry.unsupportedSuffix).toString());
          session = null;
        }
        else {
          // A cache hit reuses the shared crypto; on a miss, one is built from the global backend
          // if that backend exists.
          session = (MediaDrmCrypto)registry.cryptoById.get(stringOrDefault3);
          if (session == null) {
            Log.debug(MediaDrmCryptoRegistry.tag, new StringBuilder(MediaDrmCryptoRegistry.logPrefix).append(stringOrDefault3).append(MediaDrmCryptoRegistry.notCachedSuffix).toString());
            final DrmBackend backend;
            // The global backend is read under the holder's class lock.
            synchronized (DrmBackendHolder.class) {
              if (!supported) {
                throw new IllegalStateException(DrmBackendHolder.uninitializedMessage);
              }
              backend = DrmBackendHolder.backend;
            }
            if (backend != null) {
              Log.debug(MediaDrmCryptoRegistry.tag, new StringBuilder(MediaDrmCryptoRegistry.logPrefix).append(stringOrDefault3).append(MediaDrmCryptoRegistry.createdSuffix).toString());
              // The new crypto is cached under the supported id, so later restores with that id
              // reuse it instead of building another.
              session = new MediaDrmCrypto((LicenseSession) backend);
              final HashMap cryptoById = registry.cryptoById;
              session.checkSessionState();
              cryptoById.put(MediaDrmCryptoRegistry.supportedCryptoId, session);
            }
            else {
              // With no backend nothing is cached and the local crypto stays null.
              Log.warn(MediaDrmCryptoRegistry.tag, new StringBuilder(MediaDrmCryptoRegistry.logPrefix).append(stringOrDefault3).append(MediaDrmCryptoRegistry.unavailableSuffix).toString());
            }
          }
          else {
            Log.debug(MediaDrmCryptoRegistry.tag, new StringBuilder(MediaDrmCryptoRegistry.logPrefix).append(stringOrDefault3).append(MediaDrmCryptoRegistry.cachedSuffix).toString());
          }
        }
      }
      Objects.toString(session);
      // Every unsupported, uncached or backend-less lookup falls back to the registry's default
      // crypto here.
      if (session == null) {
        session = registry.defaultCrypto;
      }
      this.session = session;
    }
    // The null-context check runs only after the crypto is chosen, so a crypto created and cached
    // above stays cached even when this throws.
    if (ctx == null) {
      throw new IllegalStateException(WidevineCryptoContext.nullContextMessage);
    }
    this.mslContext = ctx;
    this.encryptKey = new CryptoRequest(string);
    this.signKey = new CryptoRequest(stringOrDefault);
    // The saved wrapped key data seeds a new key session, which the manager then restores from
    // offline keys.
    final CryptoRequest keyData = new CryptoRequest(stringOrDefault2);
    final DrmSessionManager sessionManager = this.session.session;
    final KeySession keySession = new KeySession();
    keySession.keyData = keyData;
    try {
      sessionManager.restoreOfflineKeys(keySession);
    }
    catch (ResourceBusyException | NotProvisionedException ex) {
      throw sessionManager.handleRestoreError(ex);
    }
    this.keyRequest = keySession;
  }
  
  @Override
  public byte[] decrypt(final byte[] array, final EncoderFactory encoderFactory) throws MslCryptoException {
    if (this.encryptKey == null) {
      throw new MslCryptoException(BaseErrorCode.DECRYPT_NO_KEY, WidevineCryptoContext.decryptErrorMessage);
    }
    try {
      // The input is parsed as the envelope that encrypt produced, and the IV stored with it is
      // reused for decryption.
      final MslHeader header = encoderFactory.parseHeader(array);
      final EncryptedEnvelope value = new EncryptedEnvelope(header, EncryptedEnvelope.parseVersion(header));
      final byte[] ciphertext = value.ciphertext;
      // An empty ciphertext returns an empty array without calling the crypto, matching encrypt's
      // handling of empty input.
      if (ciphertext.length == 0) {
        return new byte[0];
      }
      return this.session.decrypt(this.keyRequest, this.encryptKey, ciphertext, value.iv);
    }
    catch (DecryptFailedException ex) {
      Throwable cause;
      if (ex.getCause() != null) {
        cause = ex.getCause();
      }
      else {
        cause = ex;
      }
      throw new WidevineContextException(WidevineCryptoContext.decryptFailedMessage, cause);
    }
    catch (Throwable t) {
      throw new WidevineContextException(WidevineCryptoContext.decryptFailedMessage, t);
    }
  }
  
  @Override
  public byte[] encrypt(final byte[] array, final EncoderFactory encoderFactory, final EncoderFormat encoderFormat) throws MslCryptoException {
    if (this.encryptKey == null) {
      throw new MslCryptoException(BaseErrorCode.ENCRYPT_NO_KEY, WidevineCryptoContext.decryptErrorMessage);
    }
    try {
      // Each call draws a fresh 16-byte IV from the context's Random and stores it in the envelope
      // so decrypt can read it back.
      final Random random = this.mslContext.getRandom();
      final byte[] iv = new byte[16];
      random.nextBytes(iv);
      // Empty input skips the crypto and yields an envelope with empty ciphertext, though an IV is
      // still drawn and stored.
      final byte[] encrypt = (array.length != 0) ? this.session.encrypt(this.keyRequest, this.encryptKey, array, iv) : new byte[0];
      // The envelope is serialized, then encoded as a message in the requested format.
      return encoderFactory.encodeMessage(new EncryptedEnvelope("", iv, encrypt).serialize(encoderFactory, encoderFormat), encoderFormat);
    }
    catch (EncryptFailedException ex) {
      Throwable cause;
      if (ex.getCause() != null) {
        cause = ex.getCause();
      }
      else {
        cause = ex;
      }
      throw new WidevineContextException(WidevineCryptoContext.encryptErrorMessage, cause);
    }
    catch (Throwable t) {
      throw new WidevineContextException(WidevineCryptoContext.encryptErrorMessage, t);
    }
  }
  
  @Override
  public byte[] sign(final byte[] array, final EncoderFactory encoderFactory, final EncoderFormat encoderFormat) throws MslCryptoException {
    if (this.signKey == null) {
      throw new MslCryptoException(BaseErrorCode.SIGN_NO_KEY, WidevineCryptoContext.missingKeyMessage);
    }
    try {
      // The crypto computes the HMAC with the key session and HMAC key id, and the raw bytes are
      // wrapped as a SignedPayload in the requested format.
      final byte[] sign2 = this.session.sign2(this.keyRequest, this.signKey, array);
      return new SignedPayload(sign2).toBytes(encoderFactory, encoderFormat);
    }
    catch (SignFailedException ex) {
      Throwable cause;
      if (ex.getCause() != null) {
        cause = ex.getCause();
      }
      else {
        cause = ex;
      }
      throw new WidevineContextException(WidevineCryptoContext.signErrorMessage, cause);
    }
    catch (Throwable t) {
      throw new WidevineContextException(WidevineCryptoContext.signErrorMessage, t);
    }
  }
  
  @Override
  public boolean verify(final byte[] array, final byte[] array2, final EncoderFactory encoderFactory) throws MslCryptoException {
    if (this.signKey == null) {
      throw new MslCryptoException(BaseErrorCode.MISSING_KEY, WidevineCryptoContext.missingKeyMessage);
    }
    try {
      // The signature bytes are parsed as the SignedPayload that sign produces, and only its inner
      // signature data is compared.
      final SignedPayload parse = SignedPayload.parse(array2, encoderFactory);
      return this.session.verify2(this.keyRequest, this.signKey, array, parse.signatureData);
    }
    catch (MslEncodingException ex) {
      throw new MslCryptoException(BaseErrorCode.SIGNATURE_PARSE_ERROR, ex);
    }
    catch (MslCryptoException ex) {
      throw ex;
    }
    catch (VerifyFailedException ex) {
      Throwable cause;
      if (ex.getCause() != null) {
        cause = ex.getCause();
      }
      else {
        cause = ex;
      }
      throw new WidevineContextException(WidevineCryptoContext.verifyErrorMessage, cause);
    }
    catch (Throwable t) {
      throw new WidevineContextException(WidevineCryptoContext.verifyErrorMessage, t);
    }
  }
  
  /**
   * Saves the three values the restoring constructor reads, plus a crypto id. put takes the value
   * first and the key second. The key session must be non-null, since its key data is read.
   */
  public PropertyBag exportState() {
    final PropertyBag bag = new PropertyBag();
    bag.put(this.encryptKey.value, WidevineCryptoContext.encryptKeyName);
    bag.put(this.signKey.value, WidevineCryptoContext.sessionKeyDataKey);
    bag.put(this.keyRequest.keyData.value, WidevineCryptoContext.keyWrapperDataKey);
    this.session.checkSessionState();
    // The stored crypto id is the value the restoring constructor compares with the registry's
    // supported id when choosing a crypto.
    bag.put(WidevineCryptoContext.sessionKeyId, WidevineCryptoContext.sessionIdKey);
    return bag;
  }
  
  @Override
  public String toString() {
    // Joins both key ids, the context and the key session with the decoded labels between them.
    return new StringBuilder(WidevineCryptoContext.toStringPrefix).append(this.encryptKey).append(WidevineCryptoContext.signKeyLabel).append(this.signKey).append(WidevineCryptoContext.mslContextLabel).append(this.mslContext).append(WidevineCryptoContext.keyRequestLabel).append(this.keyRequest).append(WidevineCryptoContext.sessionLabel).toString();
  }
}
