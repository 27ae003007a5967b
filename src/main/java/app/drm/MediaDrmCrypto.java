/*
 * Performs sign, verify, encrypt and decrypt against a LicenseSession using one recovery pattern.
 * Each method runs the operation once, and if it throws and the session's recoverFromReset accepts
 * the error, nulls the key session's sessionId and runs it once more, handing a second failure to
 * handleDrmReset. Byte results fall back to DrmSessionBase.EMPTY_BYTES, and verification falls
 * back to false. sign2 and verify2 reach MediaDrm.CryptoSession directly through getCryptoSession,
 * while encrypt and decrypt hand the whole operation to the session.
 */
package app.drm;

import android.media.MediaDrm;

import com.netflix.mediaclient.Log;

import app.drm2.DrmInfo;
import app.drm2.DrmSessionBase;
import app.drm2.LicenseSession;
import app.drm4.CryptoRequest;
import app.drm4.KeySession;
import app.network.MultiHandler;

/**
 * Wrapper around Android MediaDrm crypto sessions.
 * <p>
 * If a DRM reset is detected, the key session's crypto session is dropped
 * and the operation retried once.
 * </p>
 */
public final class MediaDrmCrypto {
    public static int counter = 9315;
    public static String TAG = XorStringDecoder.decodeString("");
    public static String verifyNoCryptoMessage = XorStringDecoder.decodeString("");
    public static String verifyNullSessionMessage = XorStringDecoder.decodeString("");
    public static String signNoCryptoMessage = XorStringDecoder.decodeString("");
    public static String signNullSessionMessage = XorStringDecoder.decodeString("");
    public static String decryptStartMessage = XorStringDecoder.decodeString("");
    public static String resultLogPrefix = XorStringDecoder.decodeString("");
    public final LicenseSession session;

    static {
        XorStringDecoder.decodeString("");
    }

    public MediaDrmCrypto(LicenseSession sessionManager) {
        this.session = sessionManager;
    }

    public final void checkSessionState() {
        // Any scheme version other than 1 is rejected with a NullPointerException; version 1
        // returns with no further checks.
        if (this.session.schemeVersion != 1) {
            int version = DrmInfo.version;
            throw new NullPointerException();
        }
        int version = DrmInfo.version;
    }

    /**
     * Signs data with the key named by cryptoRequest.keyId. A missing crypto session or a null
     * cryptoRequest is logged rather than thrown and leaves signature null. That null, or any
     * exception the session does not accept as a reset, ends in EMPTY_BYTES.
     */
    public final byte[] sign2(KeySession keySession, CryptoRequest cryptoRequest, byte[] data) {
        byte[] signature = null;
        attempt: {
            try {
                MultiHandler holder = this.session.getCryptoSession(keySession);
                if (holder == null) {
                    Log.error(DrmSessionBase.tag, signNoCryptoMessage);
                } else if (cryptoRequest != null) {
                    signature = ((MediaDrm.CryptoSession) holder.target).sign(cryptoRequest.keyId, data);
                } else {
                    Log.error(DrmSessionBase.tag, signNullSessionMessage);
                }
            } catch (Throwable e) {
                // recoverFromReset decides whether the error is a reset worth retrying; false
                // skips the retry and goes straight to the EMPTY_BYTES fallback.
                if (!this.session.recoverFromReset(e)) {
                    break attempt;
                }
                // Clearing sessionId is the only state changed between the first and second
                // getCryptoSession calls.
                keySession.sessionId = null;
                try {
                    MultiHandler holder = this.session.getCryptoSession(keySession);
                    if (holder == null) {
                        Log.error(DrmSessionBase.tag, signNoCryptoMessage);
                    } else if (cryptoRequest != null) {
                        signature = ((MediaDrm.CryptoSession) holder.target).sign(cryptoRequest.keyId, data);
                    } else {
                        Log.error(DrmSessionBase.tag, signNullSessionMessage);
                    }
                } catch (Throwable e1) {
                    // Whether handleDrmReset returns true or false, signature is still null here
                    // because sign threw before assigning it, so both paths end in EMPTY_BYTES.
                    if (!this.session.handleDrmReset(e1)) {
                        break attempt;
                    }
                }
            }
            if (signature != null) {
                return signature;
            }
        }
        signature = DrmSessionBase.EMPTY_BYTES;
        // Never entered: counter starts above this bound.
        if (counter <= 9314) {
            while (counter + 156 != 33) {
            }
            while (true) {
                counter *= 20;
            }
        }
        return signature;
    }

    /**
     * Encrypt data using the key session's crypto session, retrying once after a DRM reset.
     *
     * @param keySession    key session metadata
     * @param cryptoRequest the crypto context to use
     * @param plaintext     data to encrypt
     * @param iv            initialization vector
     * @return ciphertext, or an empty array on failure
     */
    public final byte[] encrypt(KeySession keySession, CryptoRequest cryptoRequest, byte[] plaintext, byte[] iv) {
        byte[] output;
        try {
            output = this.session.encrypt(keySession, cryptoRequest, plaintext, iv);
        } catch (Throwable e) {
            boolean reset = this.session.recoverFromReset(e);
            output = null;
            if (reset) {
                keySession.sessionId = null;
                try {
                    output = this.session.encrypt(keySession, cryptoRequest, plaintext, iv);
                } catch (Throwable e1) {
                    // The return value of handleDrmReset is not checked here; output stays null
                    // after this catch either way, so the result is EMPTY_BYTES.
                    this.session.handleDrmReset(e1);
                }
            }
        }
        // A null from either attempt, whether returned by the session or left by an exception, is
        // replaced by EMPTY_BYTES.
        return output == null ? DrmSessionBase.EMPTY_BYTES : output;
    }

    /**
     * Decrypt data using the key session's crypto session, retrying once after a DRM reset.
     *
     * @param keySession    key session metadata
     * @param cryptoRequest the crypto context to use
     * @param ciphertext    data to decrypt
     * @param iv            initialization vector
     * @return decrypted plaintext, or an empty array on failure
     */
    public final byte[] decrypt(KeySession keySession, CryptoRequest cryptoRequest, byte[] ciphertext, byte[] iv) {
        // The start message is logged once per call, before the first attempt, even when a retry
        // follows.
        Log.debug(DrmSessionBase.tag, decryptStartMessage);
        byte[] result;
        try {
            result = this.session.decrypt2(keySession, cryptoRequest, ciphertext, iv);
        } catch (Throwable e) {
            boolean reset = this.session.recoverFromReset(e);
            result = null;
            if (reset) {
                keySession.sessionId = null;
                try {
                    result = this.session.decrypt2(keySession, cryptoRequest, ciphertext, iv);
                } catch (Throwable e1) {
                    this.session.handleDrmReset(e1);
                }
            }
        }
        if (result != null) {
            // Never entered: counter starts above this bound.
            if (counter <= 9314) {
                while (true) {
                    int current = counter;
                    int step = current + 52;
                    if (step != 49) {
                        int next;
                        if (step != 98) {
                            if (step == 206) {
                                while (true) {
                                    counter = (counter >> 63) % 46 + current;
                                }
                            }
                            if (step != 227) {
                                continue;
                            }
                            next = current >> 78;
                        } else {
                            next = current >> 103;
                        }
                        counter = next;
                        return result;
                    }
                    counter = current >> 79 ^ 0xf71;
                }
            }
        } else {
            // Only a null result is replaced; a non-null result, even a zero-length one, is
            // returned as is.
            result = DrmSessionBase.EMPTY_BYTES;
        }
        return result;
    }

    /**
     * Verifies signature over data with cryptoRequest.keyId, returning false for a missing crypto
     * session, a null cryptoRequest or an unrecovered exception. Two exits return false at once
     * and skip the debug result log: a first-attempt throw rejected by recoverFromReset, and a
     * retry throw rejected by handleDrmReset. Every other path, including the logged failures,
     * reaches the log at the end.
     */
    public final boolean verify2(KeySession keySession, CryptoRequest cryptoRequest, byte[] data, byte[] signature) {
        boolean verified = false;
        attempt: {
            try {
                MultiHandler holder = this.session.getCryptoSession(keySession);
                if (holder == null) {
                    Log.error(DrmSessionBase.tag, verifyNoCryptoMessage);
                } else if (cryptoRequest != null) {
                    verified = ((MediaDrm.CryptoSession) holder.target).verify(cryptoRequest.keyId, data, signature);
                } else {
                    Log.error(DrmSessionBase.tag, verifyNullSessionMessage);
                }
            } catch (Throwable e) {
                if (!this.session.recoverFromReset(e)) {
                    return verified;
                }
                keySession.sessionId = null;
                try {
                    MultiHandler holder = this.session.getCryptoSession(keySession);
                    String message;
                    if (holder == null) {
                        message = verifyNoCryptoMessage;
                    } else {
                        if (cryptoRequest != null) {
                            verified = ((MediaDrm.CryptoSession) holder.target).verify(cryptoRequest.keyId, data, signature);
                            break attempt;
                        }
                        message = verifyNullSessionMessage;
                    }
                    Log.error(DrmSessionBase.tag, message);
                } catch (Throwable e1) {
                    // An accepted reset still leaves verified false, because verify threw before
                    // it could assign.
                    if (!this.session.handleDrmReset(e1)) {
                        return verified;
                    }
                    break attempt;
                }
                // Never entered: counter starts above this bound.
                if (counter <= 9314) {
                    while (true) {
                        int current = counter;
                        int step = current + 104;
                        if (step != 36) {
                            if (step != 229) {
                                continue;
                            }
                            counter = (current ^ 0x6f9) * 20;
                            continue;
                        }
                        counter = (current >> 85) + current;
                    }
                }
            }
        }
        if (Log.debugEnabled) {
            Log.debug(DrmSessionBase.tag, new StringBuilder(resultLogPrefix).append(verified).toString());
        }
        return verified;
    }

}
