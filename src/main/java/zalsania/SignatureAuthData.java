/*
 * Carries an identity, optional label, token id and optional extra data together with a signature
 * over them, under the IDENTITY scheme. One constructor signs the fields with a SignatureGenerator
 * when the object is created; the other reads every field, including the signature, from an MSL
 * header. signableBytes defines the exact bytes that are signed, and toMslObject writes the fields
 * under the same decoded keys the parsing constructor reads, so an object survives a write and
 * parse with equal fields.
 */
package zalsania;

import app.drm4.BaseErrorCode;
import app.drm4.ErrorCode;

import app.msl.codec.EncoderFactory;
import app.msl.codec.EncoderFormat;
import app.msl.codec.MslHeader;

import tokens.TokenId;

import net.fennotro.crypto.SignatureGenerator;

import support.AdapterHelpers;

import com.netflix.msl.MslCryptoException;
import com.netflix.msl.MslEncodingException;
import com.netflix.msl.MslInternalException;
import com.netflix.msl.io.MslEncoderException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Objects;

public final class SignatureAuthData extends ZalsaNiaData {

    public static String numberKey;

    public static String signatureKey;

    public static String labelKey;

    public static String nameKey;

    public static String parseErrorMessage;

    public static String identityKey;

    public static String serializationErrorMessage;

    public static String extraDataKey;

    public final String identity;

    public final String label;

    public final TokenId tokenId;

    public final byte[] extraData;

    public final byte[] signature;

    static {
        // All eight keys and messages are decoded here, after guard is set so unscramble skips its
        // guard loop.
        PresharedAuthData.guard = 8418;
        numberKey = PresharedAuthData.unscramble("");
        signatureKey = PresharedAuthData.unscramble("");
        labelKey = PresharedAuthData.unscramble("");
        nameKey = PresharedAuthData.unscramble("");
        parseErrorMessage = PresharedAuthData.unscramble("");
        identityKey = PresharedAuthData.unscramble("");
        serializationErrorMessage = PresharedAuthData.unscramble("");
        extraDataKey = PresharedAuthData.unscramble("");
    }

    /**
     * signableBytes reads identity, label, tokenId and extraData, so all four are assigned before
     * signing; any signing error is rewrapped with DEFAULT_ERROR and the original as cause.
     */
    public SignatureAuthData(String identity, String label, TokenId tokenId, SignatureGenerator signatureGenerator, byte[] extraData) throws MslCryptoException {
        super(AuthenticationScheme.IDENTITY);
        this.identity = identity;
        this.label = label;
        this.tokenId = tokenId;
        this.extraData = extraData;
        try {
            this.signature = signatureGenerator.sign(signableBytes()).bytes;
        } catch (MslCryptoException e) {
            throw new MslCryptoException(ErrorCode.DEFAULT_ERROR, e);
        }
    }

    public SignatureAuthData(MslHeader headerVar) throws MslEncodingException {
        super(AuthenticationScheme.IDENTITY);
        try {
            this.identity = headerVar.getString(identityKey);
            // An absent label becomes the empty string, while the signing constructor may keep
            // null; signableBytes writes no bytes for either, so both sign the same data.
            this.label = headerVar.optString(labelKey, "");
            String name = headerVar.getString(nameKey);
            // name and number are both required and are combined into one TokenId; a missing or
            // non-int number raises ENCODING_FAILED.
            int number = headerVar.getInt(numberKey);
            this.tokenId = new TokenId(name, number);
            this.extraData = headerVar.optBytes(extraDataKey);
            // The signature is required, so a header without it fails parsing like any other
            // required field.
            this.signature = headerVar.getBytes(signatureKey);
        } catch (MslEncoderException e) {
            throw new MslEncodingException(BaseErrorCode.ENCODING_FAILED, AdapterHelpers.join(parseErrorMessage, headerVar), e);
        }
    }

    @Override
    public final String getIdentity() {
        return this.identity;
    }

    // Bytes covered by the signature: identity, optional label, token id and optional extra data.
    public final byte[] signableBytes() {
        TokenId tokenId = this.tokenId;
        ByteArrayOutputStream byteArrayOutputStream;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            Charset charset = StandardCharsets.UTF_8;
            byteArrayOutputStream.write(this.identity.getBytes(charset));
            String label = this.label;
            if (label != null) {
                byteArrayOutputStream.write(label.getBytes(charset));
            }
            byteArrayOutputStream.write(tokenId.name.getBytes(charset));
            byteArrayOutputStream.write(String.valueOf(tokenId.number).getBytes(charset));
            byte[] extraData = this.extraData;
            if (extraData != null) {
                byteArrayOutputStream.write(extraData);
            }
        } catch (IOException e) {
            // ByteArrayOutputStream.write(byte[]) declares IOException, so any such failure is
            // mapped to MslInternalException.
            throw new MslInternalException(serializationErrorMessage);
        }
        return byteArrayOutputStream.toByteArray();
    }

    @Override
    public final MslHeader toMslObject(EncoderFactory encoderFactory, EncoderFormat encoderFormat) {
        MslHeader header = EncoderFactory.createObject();
        header.put(this.identity, identityKey);
        // Each field goes under the key the parsing constructor reads, with name and number
        // written separately to rebuild the TokenId.
        header.put(this.label, labelKey);
        header.put(this.tokenId.name, nameKey);
        header.put(this.tokenId.number, numberKey);
        header.put(this.extraData, extraDataKey);
        header.put(this.signature, signatureKey);
        return header;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SignatureAuthData)) {
            return false;
        }
        SignatureAuthData signatureAuthData = (SignatureAuthData) obj;
        // Byte arrays are compared by content with Arrays.equals, and label with Objects.equals
        // since it may be null; identity and tokenId must be non-null.
        return super.equals(obj) && this.identity.equals(signatureAuthData.identity) && Objects.equals(this.label, signatureAuthData.label) && Arrays.equals(this.extraData, signatureAuthData.extraData) && Arrays.equals(this.signature, signatureAuthData.signature) && this.tokenId.equals(signatureAuthData.tokenId);
    }

    @Override
    public final int hashCode() {
        // Mirrors equals, hashing the arrays by content so equal objects get equal hashes.
        return super.hashCode() ^ this.identity.hashCode() ^ Objects.hashCode(this.label) ^ this.tokenId.hashCode() ^ Arrays.hashCode(this.signature) ^ Arrays.hashCode(this.extraData);
    }
}
