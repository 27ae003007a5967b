/*
 * Renders message headers as JSON trees. writeHeader picks writeFullHeader or writeAckHeader by
 * the header's runtime type. Each writer fills a fresh JsonObject from the header's fields under
 * the static key* names and then calls format(4) on it. Nested encodable tokens go through
 * decodeObject, which encodes them with the shared MslBinaryCodec in JSON form and parses the
 * bytes back, so they nest as objects. Both writers add the authentication block through
 * writeCryptoContext, and any failure raised inside writeHeader is swallowed.
 */
package msl.header;

import zalsania.ZalsaNiaData;

import app.msl.codec.EncoderFactory;
import app.msl.codec.EncoderFormat;
import app.msl.codec.MslBinaryCodec;
import app.msl.codec.MslEncodable;

import com.netflix.msl.MslCryptoException;
import com.netflix.msl.io.MslEncoderException;

import java.nio.charset.Charset;
import java.util.Date;
import java.util.Set;

import app.msl2.FullHeader;
import app.msl2.HeaderObserver;
import app.msl2.MessageConstants;
import app.msl2.SignedHeader;
import app.msl2.UserAuthData;

import json.JsonArray;
import json.JsonObject;
import json.JsonTokener;

import processing.MslTokenFilter;
import processing.ProcessorConfig;
import processing.ResultSink;

import token.SessionToken;

import tokens.CertificateData;
import tokens.TokenList;

import util.AdapterHelpers;

public final class HeaderEncoder implements HeaderObserver {
    public static String keyIssuer;
    public static String keyMessageId;
    public static String keyZalsaNiaData;
    public static String keySequenceNumber;
    public static String keyRenewable;
    public static String keyBinaryPayload;
    public static String keyServiceToken;
    public static String keyEncrypted;
    public static String keyCryptoContextId;
    public static String keyMasterToken;
    public static String keyKeyRequestData;
    public static String keyPayloadSignature;
    public static String keyMessageCapabilities;
    public static String keyErrorCode;
    public static String keyNonReplayable;
    public static String keyUserAuthData;
    public static String keyPayloads;
    public static String keyCharset;
    public static String keyHeaderData;
    public static String keyEntityAuthentication;
    public static String keyErrorMessage;
    public static String keyIsRequest;
    public static String keyUserIdToken;
    public static String keyKeyId;
    public static String keyCreationTime;
    public static String keyEncryptionKey;
    public static String keyPreviousSequence;
    public static String keyTokenList;
    public static String keyIsSigned;
    public static String keyAckData;
    public static String keyIssuedSequence;
    public static String keyLastSequence;
    public static String keyIsMessageEncrypted;
    public static String keyCertificates;
    public static String keyExpiration;
    public static String keyHasBinaryData;
    public static String keyErrorType;
    public static String keyRenewalWindow;
    public static String keyTimestampNonce;
    public static String keyNotBefore;
    /**
     * Codec used for every nested encode in decodeObject and for getAuthData in
     * writeCryptoContext. It is set once in the constructor.
     */
    public final MslBinaryCodec mslContext;

    public HeaderEncoder(final MslBinaryCodec context) {
        mslContext = context;
    }

    // Encodes the object and parses the encoded text back into a JSON tree.
    public static JsonObject decodeObject(final MslEncodable encodable, final EncoderFactory factory) throws MslEncoderException {
        final byte[] bytes = encodable.encode(factory, EncoderFormat.JSON);
        // keyCharset names the charset used to turn the encoded bytes into text. Charset.forName
        // throws an unchecked exception if that name is illegal or unsupported, and the exception
        // propagates to the caller.
        final String text = new String(bytes, Charset.forName(HeaderEncoder.keyCharset));
        return new JsonObject(new JsonTokener(text));
    }

    public final void writeCryptoContext(final JsonObject target, final ZalsaNiaData authData) {
        try {
            // A null authData writes nothing, so keyAckData is simply absent from the target.
            if (authData == null) {
                return;
            }
            final JsonObject contextJson = new JsonObject();
            contextJson.put(authData.scheme.name, keyCryptoContextId);
            contextJson.put(authData.getIdentity(), keyKeyRequestData);
            // getAuthData can throw. contextJson is attached to target only after this call, so a
            // failure never leaves a half-filled object in target.
            contextJson.put(authData.getAuthData(this.mslContext, EncoderFormat.JSON), keyEncryptionKey);
            target.put(contextJson, keyAckData);
        }
        catch (MslEncoderException | MslCryptoException ex) {
            // On either exception, the keyErrorType string takes the object's place under
            // keyAckData, so the key is still present but holds text.
            target.put(keyErrorType, keyAckData);
        }
    }

    public final void writeAckHeader(final String headerData, final SignedHeader header) {
        final JsonObject headerJson = new JsonObject();
        headerJson.put(header.getErrorMessage(), keyErrorMessage);
        headerJson.put(header.messageId, keyNonReplayable);
        headerJson.put(header.sequenceNumber, keySequenceNumber);
        headerJson.put(header.masterTokenId, keyMasterToken);
        headerJson.put(header.userIdTokenId, keyIssuer);
        // timestamp is treated as seconds and scaled by 1000 to the milliseconds Date expects; for
        // example, 5 becomes 5000 ms after the epoch. A null timestamp stores null instead of
        // being unboxed, which would throw NullPointerException.
        final Long expiration = header.timestamp;
        headerJson.put((expiration == null) ? null : new Date(expiration * 1000L), keyExpiration);
        // Adds keyAckData only when zalsaNiaData is non-null, the same as in writeFullHeader.
        this.writeCryptoContext(headerJson, header.zalsaNiaData);
        headerJson.put(headerData, keyHeaderData);
        headerJson.format(4);
    }

    public final void writeHeader(final String headerData, final MessageConstants messageConstants) {
        try {
            // FullHeader is tested first, so a class that is both types is written as a full
            // header.
            if (messageConstants instanceof FullHeader) {
                this.writeFullHeader(headerData, (FullHeader)messageConstants);
            }
            else if (messageConstants instanceof SignedHeader) {
                this.writeAckHeader(headerData, (SignedHeader)messageConstants);
            }
            else {
                messageConstants.getClass().toString();
            }
        }
        catch (Throwable t) {}
    }

    public final void writeFullHeader(final String headerData, final FullHeader header) throws MslEncoderException {
        final JsonObject headerJson = new JsonObject();
        // writeCryptoContext handles a null zalsaNiaData itself; the keyIsSigned step below does
        // not.
        this.writeCryptoContext(headerJson, header.zalsaNiaData);
        final ProcessorConfig config = header.config;
        if (config != null) {
            final JsonObject configJson = new JsonObject();
            configJson.put(config.keyRequestData, keyKeyRequestData);
            configJson.put(config.zalsaNiaData, keyZalsaNiaData);
            // creationTime is stored as Date.toString text, while notBefore on the next line stays
            // a Date object. Both are seconds scaled by 1000.
            configJson.put(new Date(config.creationTime * 1000L).toString(), keyCreationTime);
            configJson.put(config.messageId, keyMessageId);
            configJson.put(new Date(config.notBefore * 1000L), keyNotBefore);
            configJson.put(config.issuedSequence, keyIssuedSequence);
            configJson.put(config.previousSequence, keyPreviousSequence);
            configJson.put(config.lastSequence, keyLastSequence);
            headerJson.put(configJson, keyEntityAuthentication);
        }
        final MslBinaryCodec mslContext = this.mslContext;
        final SessionToken sessionToken = header.sessionToken;
        if (sessionToken != null) {
            // The token is encoded and re-parsed so it nests as a JSON object rather than as text.
            headerJson.put(decodeObject(sessionToken, mslContext), keyUserIdToken);
        }
        final ResultSink resultSink = header.resultSink;
        if (resultSink != null) {
            final JsonObject sinkJson = new JsonObject();
            sinkJson.put(resultSink.timestampNonce, keyTimestampNonce);
            // notBefore and creationTime here are also seconds scaled by 1000 into Date values.
            sinkJson.put(new Date(resultSink.notBefore * 1000L), keyNotBefore);
            sinkJson.put(resultSink.messageId, keyMessageId);
            sinkJson.put(new Date(resultSink.creationTime * 1000L), keyCreationTime);
            sinkJson.put(resultSink.renewalWindow, keyRenewalWindow);
            headerJson.put(sinkJson, keyServiceToken);
        }
        headerJson.put(header.renewable ? Boolean.TRUE : Boolean.FALSE, keyRenewable);
        // keyIsSigned is true whenever config is present. Only when config is null is
        // header.zalsaNiaData.scheme read, and a null zalsaNiaData at that point throws
        // NullPointerException, which writeHeader swallows.
        headerJson.put((config != null || header.zalsaNiaData.scheme.signed) ? Boolean.TRUE : Boolean.FALSE, keyIsSigned);
        headerJson.put(header.encrypted ? Boolean.TRUE : Boolean.FALSE, keyIsMessageEncrypted);
        headerJson.put(header.sequenceNumber, keySequenceNumber);
        headerJson.put(header.errorCode, keyErrorCode);
        final UserAuthData userAuthData = header.userAuthData;
        if (userAuthData != null) {
            headerJson.put(decodeObject(userAuthData, mslContext), keyUserAuthData);
        }
        // This is a raw Set, and each element is cast to CertificateData as the loop reaches it. A
        // null set omits keyCertificates; an empty set writes an empty array.
        final Set certificates = header.certificates;
        if (certificates != null) {
            final JsonArray certificateArray = new JsonArray();
            for (final CertificateData certificate : (Set<CertificateData>) certificates) {
                final JsonObject decodeObject = decodeObject(certificate, mslContext);
                certificateArray.items.add(decodeObject);
            }
            headerJson.put(certificateArray, keyCertificates);
        }
        final TokenList tokenList = header.tokenList;
        if (tokenList != null) {
            headerJson.put(decodeObject(tokenList, mslContext), keyTokenList);
        }
        // tokenFilters is iterated without a null check. keyPayloads is always written, as an
        // empty array when there are no filters.
        final JsonArray filterArray = new JsonArray();
        for (final MslTokenFilter filter : (Set<MslTokenFilter>) header.tokenFilters) {
            final JsonObject filterJson = new JsonObject();
            filterJson.put(filter.encrypted ? Boolean.TRUE : Boolean.FALSE, keyEncrypted);
            filterJson.put((filter.data != null) ? Boolean.TRUE : Boolean.FALSE, keyHasBinaryData);
            filterJson.put(filter.request ? Boolean.TRUE : Boolean.FALSE, keyIsRequest);
            // True only when renewalWindow and expiration both equal -1; if either one holds
            // another value, it stays false.
            filterJson.put((filter.renewalWindow == -1L && filter.expiration == -1L) ? Boolean.TRUE : Boolean.FALSE, keyMessageCapabilities);
            // Worked cases: data null gives keyHasBinaryData false and keyPayloadSignature false.
            // A zero-length array gives true and true, with no keyBinaryPayload. Three bytes give
            // true and false, plus the bytes as text under keyBinaryPayload.
            filterJson.put((filter.data == null || filter.data.length != 0) ? Boolean.FALSE : Boolean.TRUE, keyPayloadSignature);
            filterJson.put(filter.renewalWindow, keyRenewalWindow);
            filterJson.put(filter.name, keyKeyId);
            // Only non-empty data is turned into text, using the same keyCharset charset as
            // decodeObject.
            if (filter.data != null && filter.data.length > 0) {
                filterJson.put(new String(filter.data, Charset.forName(HeaderEncoder.keyCharset)), keyBinaryPayload);
            }
            filterArray.items.add(filterJson);
        }
        headerJson.put(filterArray, keyPayloads);
        // headerData is the last key added, the same as in writeAckHeader.
        headerJson.put(headerData, keyHeaderData);
        headerJson.format(4);
    }

    static {
        // Runs once at class initialization. Every key and the charset name are assigned before
        // any writer or decodeObject can read them.
        HeaderEncoder.keyIssuer = AdapterHelpers.decode("");
        HeaderEncoder.keyMessageId = AdapterHelpers.decode("");
        HeaderEncoder.keyZalsaNiaData = AdapterHelpers.decode("");
        HeaderEncoder.keySequenceNumber = AdapterHelpers.decode("");
        HeaderEncoder.keyRenewable = AdapterHelpers.decode("");
        HeaderEncoder.keyBinaryPayload = AdapterHelpers.decode("");
        HeaderEncoder.keyServiceToken = AdapterHelpers.decode("");
        HeaderEncoder.keyEncrypted = AdapterHelpers.decode("");
        HeaderEncoder.keyCryptoContextId = AdapterHelpers.decode("");
        HeaderEncoder.keyMasterToken = AdapterHelpers.decode("");
        HeaderEncoder.keyKeyRequestData = AdapterHelpers.decode("");
        HeaderEncoder.keyPayloadSignature = AdapterHelpers.decode("");
        HeaderEncoder.keyMessageCapabilities = AdapterHelpers.decode("");
        HeaderEncoder.keyErrorCode = AdapterHelpers.decode("");
        HeaderEncoder.keyNonReplayable = AdapterHelpers.decode("");
        HeaderEncoder.keyUserAuthData = AdapterHelpers.decode("");
        HeaderEncoder.keyPayloads = AdapterHelpers.decode("");
        HeaderEncoder.keyCharset = AdapterHelpers.decode("");
        HeaderEncoder.keyHeaderData = AdapterHelpers.decode("");
        HeaderEncoder.keyEntityAuthentication = AdapterHelpers.decode("");
        HeaderEncoder.keyErrorMessage = AdapterHelpers.decode("");
        HeaderEncoder.keyIsRequest = AdapterHelpers.decode("");
        HeaderEncoder.keyUserIdToken = AdapterHelpers.decode("");
        HeaderEncoder.keyKeyId = AdapterHelpers.decode("");
        HeaderEncoder.keyCreationTime = AdapterHelpers.decode("");
        HeaderEncoder.keyEncryptionKey = AdapterHelpers.decode("");
        HeaderEncoder.keyPreviousSequence = AdapterHelpers.decode("");
        HeaderEncoder.keyTokenList = AdapterHelpers.decode("");
        HeaderEncoder.keyIsSigned = AdapterHelpers.decode("");
        HeaderEncoder.keyAckData = AdapterHelpers.decode("");
        HeaderEncoder.keyIssuedSequence = AdapterHelpers.decode("");
        HeaderEncoder.keyLastSequence = AdapterHelpers.decode("");
        HeaderEncoder.keyIsMessageEncrypted = AdapterHelpers.decode("");
        HeaderEncoder.keyCertificates = AdapterHelpers.decode("");
        HeaderEncoder.keyExpiration = AdapterHelpers.decode("");
        HeaderEncoder.keyHasBinaryData = AdapterHelpers.decode("");
        HeaderEncoder.keyErrorType = AdapterHelpers.decode("");
        HeaderEncoder.keyRenewalWindow = AdapterHelpers.decode("");
        HeaderEncoder.keyTimestampNonce = AdapterHelpers.decode("");
        HeaderEncoder.keyNotBefore = AdapterHelpers.decode("");
    }
}
