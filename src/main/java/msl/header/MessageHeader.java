/*
 * A message header with final fields that also supplies the payload. The constructor turns
 * nullable Boolean settings into primitives, the getters and isX methods answer the StoreLifecycle
 * queries from those fields, and write sends the stored payload to a MessageOutputStream, in one
 * call or in chunks, always closing it. pruneFilters edits a ClientSettings filter set, but only
 * when compressed is true. equals and hashCode use the same ten fields, so handshake, requestFlag,
 * encryptionFlag, cryptoToken and the chunk size never affect equality.
 */
package msl.header;

import app.deviceauth.ErrorReporter;
import app.deviceauth.MslSessionManager;

import app.msl2.NotificationParams;

import app.msl.codec.SignatureScheme;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import app.msl2.ClientSettings;
import app.msl2.HeaderObserver;
import app.msl2.KeyContext;
import app.msl2.MessageOutputStream;
import app.msl2.StoreLifecycle;

import processing.MslTokenFilter;

import app.drm4.SessionCallback;

import streams.StreamListener;
import streams.StreamListenerImpl;
import streams.StreamSignatureScheme;

import text.StringChecks;

import token.SessionToken;

import util.AdapterHelpers;

public final class MessageHeader implements StoreLifecycle
{
    public static String labelPayloadBytes;
    public static String chunkSizeErrorPrefix;
    public static String labelCompressed;
    public static String labelUserId;
    public static String labelZalsaNiaData;
    public static String labelCipherSpec;
    public static String chunkSizeErrorSuffix;
    public static String labelIntegrityProtected;
    public static String labelEntityIdentity;
    public static String labelNonReplayable;
    public static String labelUserAuthData;
    public static String labelRenewable;
    public static String labelEncrypted;
    public final boolean encrypted;
    public final boolean integrityProtected;
    public final boolean nonReplayable;
    public final String entityIdentity;
    public final HeaderObserver zalsaNiaData;
    public final SessionToken cipherSpec;
    public final byte[] payloadBytes;
    public final ErrorReporter userAuthData;
    public final boolean renewable;
    public final boolean compressed;
    public final boolean handshake;
    public final StreamListener cryptoToken;
    /**
     * When true, write sends the payload in chunks of sequenceNumber bytes instead of in a single
     * call.
     */
    public final boolean encryptionFlag;
    public final boolean requestFlag;
    /**
     * Read only by the chunked branch of write, where it is the chunk size in bytes and must be at
     * least 1024.
     */
    public final int sequenceNumber;
    
    public MessageHeader(final Boolean encrypted, final Boolean nonReplayable, final String entityIdentity, final HeaderObserver zalsaNiaData, final SessionToken cipherSpec, final byte[] payloadBytes, final ErrorReporter userAuthData, final Boolean renewable, final Boolean compressed, final Boolean handshake, final Boolean requestFlag, final StreamListener cryptoToken, final Boolean encryptionFlag, final int sequenceNumber) {
        // A null encrypted means true. nonReplayable, renewable, compressed and handshake below
        // each treat null as false.
        this.encrypted = ((encrypted == null) || encrypted);
        // Always true; no constructor argument feeds it.
        this.integrityProtected = true;
        this.nonReplayable = (nonReplayable != null && nonReplayable);
        this.entityIdentity = entityIdentity;
        this.zalsaNiaData = zalsaNiaData;
        this.cipherSpec = cipherSpec;
        // The array is stored by reference, not copied, so later changes by the caller alter what
        // write sends and what equals compares.
        this.payloadBytes = payloadBytes;
        this.userAuthData = userAuthData;
        this.renewable = (renewable != null && renewable);
        this.compressed = (compressed != null && compressed);
        this.handshake = (handshake != null && handshake);
        // requestFlag and encryptionFlag are unboxed with no null check, so a null argument for
        // either throws NullPointerException here.
        this.requestFlag = requestFlag;
        this.cryptoToken = cryptoToken;
        this.encryptionFlag = encryptionFlag;
        this.sequenceNumber = sequenceNumber;
    }
    
    @Override
    public String getEntityIdentity() {
        return this.entityIdentity;
    }
    
    @Override
    public boolean isRequest() {
        return this.requestFlag;
    }
    
    @Override
    public Set getSessionCallbacks() {
        // userAuthData must be a MslSessionManager. Any other non-null type throws
        // ClassCastException, and a null field throws NullPointerException at the obtainSession
        // call.
        final SessionCallback obtainSession = ((MslSessionManager)this.userAuthData).obtainSession();
        // A callback gives a one-element immutable set; none gives the shared empty set.
        if (obtainSession != null) {
            return Collections.singleton(obtainSession);
        }
        return Collections.emptySet();
    }
    
    @Override
    public String getUserId() {
        // Always null, matching the null that toString prints for the user id.
        return null;
    }
    
    @Override
    public HeaderObserver getZalsaNiaData() {
        return this.zalsaNiaData;
    }
    
    @Override
    public boolean isRenewable() {
        return this.renewable;
    }
    
    @Override
    public void finish() {
    }
    
    @Override
    public boolean isEncrypted() {
        return this.encrypted;
    }
    
    @Override
    public void attachStream(final SignatureScheme signatureScheme, final InputStream inputStream) {
        final StreamListener cryptoToken = this.cryptoToken;
        if (cryptoToken != null) {
            // The cast runs before the argument checks, so a non-null cryptoToken of another type
            // throws ClassCastException even when nothing would be delivered.
            final StreamListenerImpl listener = (StreamListenerImpl)cryptoToken;
            if (signatureScheme != null && inputStream != null && signatureScheme instanceof StreamSignatureScheme) {
                // Runs only when the scheme is a StreamSignatureScheme and the stream is non-null.
                // forHash receives the stream's hashCode, not its contents.
                listener.onStream(((StreamSignatureScheme)signatureScheme).forHash(inputStream.hashCode()));
            }
        }
    }
    
    @Override
    public boolean isIntegrityProtected() {
        return this.integrityProtected;
    }
    
    @Override
    public boolean isHandshake() {
        return this.handshake;
    }
    
    @Override
    public SessionToken getCipherSpec(final KeyContext keyContext, final boolean renew, final boolean required) {
        // Worked cases: (null, any, true) returns cipherSpec, (context, any, true) returns null,
        // and (null, any, false) returns null. renew is never read.
        if (keyContext == null && required) {
            return this.cipherSpec;
        }
        return null;
    }
    
    @Override
    public boolean isNonReplayable() {
        return this.nonReplayable;
    }
    
    @Override
    public Map getProperties() {
        return Collections.emptyMap();
    }
    
    // Writes the payload either at once or in chunks of sequenceNumber bytes, flushing between chunks.
    @Override
    public void write(final MessageOutputStream out) throws IOException {
        try {
            // A null payload writes nothing, but finally still closes the stream.
            if (this.payloadBytes != null) {
                if (this.encryptionFlag) {
                    int offset = 0;
                    final int chunkSize = this.sequenceNumber;
                    int remaining = this.payloadBytes.length;
                    // The check comes before the loop, so even an empty payload throws when
                    // chunkSize is under 1024. finally still closes the stream after the throw.
                    if (chunkSize < 1024) {
                        throw new IllegalArgumentException(new StringBuilder(MessageHeader.chunkSizeErrorPrefix).append(chunkSize).append(MessageHeader.chunkSizeErrorSuffix).toString());
                    }
                    // Example: 2500 bytes with chunkSize 1024 writes 1024, flushes, writes 1024,
                    // flushes, then writes the last 452 bytes.
                    while (remaining > 0) {
                        final int length = Math.min(remaining, chunkSize);
                        out.write(this.payloadBytes, offset, length);
                        remaining -= length;
                        offset += length;
                        // No flush follows the last chunk; close in finally ends the stream.
                        if (remaining > 0) {
                            out.flush();
                        }
                    }
                }
                else {
                    out.write(this.payloadBytes, 0, this.payloadBytes.length);
                }
            }
        }
        finally {
            out.close();
        }
    }
    
    // Removes every filter that shares name and bindings with a named filter.
    @Override
    public void pruneFilters(final NotificationParams notificationParams, final boolean flag) {
        // Nothing changes unless compressed is true.
        if (!this.compressed) {
            return;
        }
        // delegate must be a ClientSettings, or this cast throws ClassCastException.
        final ClientSettings clientSettings = (ClientSettings)notificationParams.delegate;
        final Set unmodifiableSet = Collections.unmodifiableSet((Set<?>)clientSettings.tokenFilters);
        // A snapshot of the named filters is taken before anything is removed, so the pass below
        // never iterates the set it changes.
        final HashSet set = new HashSet();
        for (final MslTokenFilter mslTokenFilter : (Set<MslTokenFilter>)unmodifiableSet) {
            if (mslTokenFilter != null && !StringChecks.isEmpty(mslTokenFilter.name)) {
                set.add(mslTokenFilter);
            }
        }
        // Example: filters A (name x, bound), B (x, bound), C (x, unbound) and D (no name). A's
        // pass removes A and B, B's pass finds nothing, and C's pass removes C, so only D remains.
        // Any snapshot filter still in the set matches itself.
        for (final MslTokenFilter namedFilter : (Set<MslTokenFilter>)set) {
            final String name = namedFilter.name;
            final boolean bound = namedFilter.isBound();
            final boolean userBound = namedFilter.isUserBound();
            final Set filters = clientSettings.tokenFilters;
            final Iterator candidates = Collections.unmodifiableSet((Set<? extends MslTokenFilter>)filters).iterator();
            while (candidates.hasNext()) {
                final MslTokenFilter candidate = (MslTokenFilter)candidates.next();
                // The first candidate that matches the name and both bindings triggers removal of
                // every such match from the live set. A filter already removed by an earlier pass
                // finds no candidate and is skipped.
                if (name.equals(candidate.name) && candidate.isBound() == bound && candidate.isUserBound() == userBound) {
                    final Iterator iterator = filters.iterator();
                    while (iterator.hasNext()) {
                        final MslTokenFilter match = (MslTokenFilter)iterator.next();
                        if (name.equals(match.name) && match.isBound() == bound && match.isUserBound() == userBound) {
                            // Removal goes through the live set's own iterator, so tokenFilters
                            // must support Iterator.remove.
                            iterator.remove();
                        }
                    }
                    // The break is required because the candidates iterator walks a view of the
                    // set that was just changed and must not advance again.
                    break;
                }
            }
        }
    }
    
    @Override
    public String toString() {
        // The user id always prints as "null". handshake, requestFlag, encryptionFlag, cryptoToken
        // and sequenceNumber are not printed, and compressed is handed with the builder and '}' to
        // c.p.
        return androidx.activity.result.c.p(new StringBuilder(MessageHeader.labelEncrypted).append(this.encrypted).append(MessageHeader.labelIntegrityProtected).append(this.integrityProtected).append(MessageHeader.labelNonReplayable).append(this.nonReplayable).append(MessageHeader.labelUserId).append((String)null).append(MessageHeader.labelZalsaNiaData).append(this.zalsaNiaData).append(MessageHeader.labelEntityIdentity).append(this.entityIdentity).append(MessageHeader.labelCipherSpec).append(this.cipherSpec).append(MessageHeader.labelPayloadBytes).append(Arrays.toString(this.payloadBytes)).append(MessageHeader.labelUserAuthData).append(this.userAuthData).append(MessageHeader.labelRenewable).append(this.renewable).append(MessageHeader.labelCompressed), this.compressed, '}');
    }
    
    @Override
    public boolean equals(final Object o) {
        final boolean identical = true;
        boolean result = true;
        if (this == o) {
            return identical;
        }
        // Requires the exact class; because the class is final, this behaves the same as an
        // instanceof test.
        if (o == null || MessageHeader.class != o.getClass()) {
            return false;
        }
        final MessageHeader messageHeader = (MessageHeader)o;
        if (this.encrypted != messageHeader.encrypted) {
            return false;
        }
        if (this.integrityProtected != messageHeader.integrityProtected) {
            return false;
        }
        if (this.nonReplayable != messageHeader.nonReplayable) {
            return false;
        }
        if (this.renewable != messageHeader.renewable) {
            return false;
        }
        if (!Objects.equals(this.zalsaNiaData, messageHeader.zalsaNiaData)) {
            return false;
        }
        if (!Objects.equals(this.entityIdentity, messageHeader.entityIdentity)) {
            return false;
        }
        if (!Objects.equals(this.cipherSpec, messageHeader.cipherSpec)) {
            return false;
        }
        // Payload bytes compare by content, matching Arrays.hashCode in hashCode.
        if (!Arrays.equals(this.payloadBytes, messageHeader.payloadBytes)) {
            return false;
        }
        if (this.compressed != messageHeader.compressed) {
            result = false;
        }
        // When compressed differs, result is false and && skips the userAuthData comparison.
        return result && Objects.equals(this.userAuthData, messageHeader.userAuthData);
    }
    
    @Override
    public int hashCode() {
        // The factor 961 is 31 squared, which acts as if a field hashing to 0 sat between
        // nonReplayable and zalsaNiaData. Each later field is added and then multiplied by 31,
        // over the same fields that equals compares.
        int result = (((this.encrypted ? 1 : 0) * 31 + (this.integrityProtected ? 1 : 0)) * 31 + (this.nonReplayable ? 1 : 0)) * 961;
        result = (result + ((this.zalsaNiaData != null) ? this.zalsaNiaData.hashCode() : 0)) * 31;
        result = (result + ((this.entityIdentity != null) ? this.entityIdentity.hashCode() : 0)) * 31;
        result = (result + ((this.cipherSpec != null) ? this.cipherSpec.hashCode() : 0)) * 31;
        result = (Arrays.hashCode(this.payloadBytes) + result) * 31;
        return ((result + ((this.userAuthData != null) ? this.userAuthData.hashCode() : 0)) * 31 + (this.renewable ? 1 : 0)) * 31 + (this.compressed ? 1 : 0);
    }
    
    static {
        // Runs once at class initialization, so the labels and the chunk-size error text are
        // assigned before toString or write can read them.
        MessageHeader.labelPayloadBytes = AdapterHelpers.decode("");
        MessageHeader.chunkSizeErrorPrefix = AdapterHelpers.decode("");
        MessageHeader.labelCompressed = AdapterHelpers.decode("");
        MessageHeader.labelUserId = AdapterHelpers.decode("");
        MessageHeader.labelZalsaNiaData = AdapterHelpers.decode("");
        MessageHeader.labelCipherSpec = AdapterHelpers.decode("");
        MessageHeader.chunkSizeErrorSuffix = AdapterHelpers.decode("");
        MessageHeader.labelIntegrityProtected = AdapterHelpers.decode("");
        MessageHeader.labelEntityIdentity = AdapterHelpers.decode("");
        MessageHeader.labelNonReplayable = AdapterHelpers.decode("");
        MessageHeader.labelUserAuthData = AdapterHelpers.decode("");
        MessageHeader.labelRenewable = AdapterHelpers.decode("");
        MessageHeader.labelEncrypted = AdapterHelpers.decode("");
    }
}
