/*
 * Collects header settings in public mutable fields and turns them into a MessageHeader through
 * build, which hands each instance field to the MessageHeader constructor by position. Callers
 * assign fields directly and then call build. The boxed Boolean fields may stay null, and the
 * constructor turns each null into a fixed default. toString reads the static labels, which are
 * set once when the class is initialized.
 */
package msl.header;

import app.deviceauth.ErrorReporter;

import java.util.Arrays;

import app.msl2.HeaderObserver;

import streams.StreamListener;

import token.SessionToken;

import util.AdapterHelpers;

public final class HeaderBuilder
{
    public static String labelCryptoToken;
    public static String labelRenewable;
    public static String labelRequestFlag;
    public static String labelCipherSpec;
    public static String labelPayloadBytes;
    public static String labelZalsaNiaData;
    public static String labelEncrypted;
    public static String labelEntityIdentity;
    public static String labelIntegrityProtected;
    public static String labelUserId;
    public static String labelNonReplayable;
    public static String labelCompressed;
    public static String labelUser;
    public static String labelSequenceNumber;
    public static String labelUserAuthData;
    public String entityIdentity;
    public HeaderObserver zalsaNiaData;
    public byte[] payloadBytes;
    public ErrorReporter userAuthData;
    public StreamListener cryptoToken;
    public SessionToken cipherSpec;
    /**
     * If these Boolean fields are left null, build still works: a null encrypted becomes true in
     * the header, and any other null Boolean here becomes false in the header slot it is passed
     * to.
     */
    public Boolean nonReplayable;
    public Boolean renewable;
    public Boolean compressed;
    /**
     * Not printed by toString. build passes it as the constructor's requestFlag argument, so it
     * decides what the header's isRequest returns.
     */
    public boolean requestTokens;
    public Boolean encrypted;
    public Boolean integrityProtected;
    /**
     * build passes this as the header's encryptionFlag, which switches MessageHeader.write to
     * chunked output.
     */
    public boolean requestFlag;
    /**
     * Becomes the header's chunk size for chunked writing. When requestFlag is true, it must be at
     * least 1024 or the header's write throws IllegalArgumentException.
     */
    public int sequenceNumber;
    
    @Override
    public String toString() {
        // Each label is followed by its value. The user and user-id slots always append the
        // literal text "null", and payloadBytes prints by content through Arrays.toString. The
        // builder, sequenceNumber and '}' are then handed to c.n.
        return androidx.activity.result.c.n(new StringBuilder(HeaderBuilder.labelEncrypted).append(this.encrypted).append(HeaderBuilder.labelUser).append((Object)null).append(HeaderBuilder.labelIntegrityProtected).append(this.integrityProtected).append(HeaderBuilder.labelEntityIdentity).append(this.entityIdentity).append(HeaderBuilder.labelZalsaNiaData).append(this.zalsaNiaData).append(HeaderBuilder.labelCipherSpec).append(this.cipherSpec).append(HeaderBuilder.labelPayloadBytes).append(Arrays.toString(this.payloadBytes)).append(HeaderBuilder.labelUserId).append((String)null).append(HeaderBuilder.labelUserAuthData).append(this.userAuthData).append(HeaderBuilder.labelNonReplayable).append(this.nonReplayable).append(HeaderBuilder.labelRenewable).append(this.renewable).append(HeaderBuilder.labelCompressed).append(this.compressed).append(HeaderBuilder.labelCryptoToken).append(this.cryptoToken).append(HeaderBuilder.labelRequestFlag).append(this.requestFlag).append(HeaderBuilder.labelSequenceNumber), this.sequenceNumber, '}');
    }
    
    public final MessageHeader build() {
        // Arguments are positional. integrityProtected fills the header's nonReplayable slot,
        // nonReplayable fills renewable, renewable fills compressed, compressed fills handshake,
        // requestTokens fills requestFlag, requestFlag fills encryptionFlag and sequenceNumber
        // fills the chunk size. Both payloadBytes and the other objects are passed by reference.
        return new MessageHeader(this.encrypted, this.integrityProtected, this.entityIdentity, this.zalsaNiaData, this.cipherSpec, this.payloadBytes, this.userAuthData, this.nonReplayable, this.renewable, this.compressed, this.requestTokens, this.cryptoToken, this.requestFlag, this.sequenceNumber);
    }
    
    static {
        // Runs once at class initialization, so every label is assigned before toString can first
        // read it.
        HeaderBuilder.labelCryptoToken = AdapterHelpers.decode("");
        HeaderBuilder.labelRenewable = AdapterHelpers.decode("");
        HeaderBuilder.labelRequestFlag = AdapterHelpers.decode("");
        HeaderBuilder.labelCipherSpec = AdapterHelpers.decode("");
        HeaderBuilder.labelPayloadBytes = AdapterHelpers.decode("");
        HeaderBuilder.labelZalsaNiaData = AdapterHelpers.decode("");
        HeaderBuilder.labelEncrypted = AdapterHelpers.decode("");
        HeaderBuilder.labelEntityIdentity = AdapterHelpers.decode("");
        HeaderBuilder.labelIntegrityProtected = AdapterHelpers.decode("");
        HeaderBuilder.labelUserId = AdapterHelpers.decode("");
        HeaderBuilder.labelNonReplayable = AdapterHelpers.decode("");
        HeaderBuilder.labelCompressed = AdapterHelpers.decode("");
        HeaderBuilder.labelUser = AdapterHelpers.decode("");
        HeaderBuilder.labelSequenceNumber = AdapterHelpers.decode("");
        HeaderBuilder.labelUserAuthData = AdapterHelpers.decode("");
    }
}
