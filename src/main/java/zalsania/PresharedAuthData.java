/*
 * Holds an identity and key-pair id for the key-based scheme, read from or written to an MSL
 * object under two decoded keys. The class also hosts unscramble and its guard counter, which
 * every class in the package calls to decode its string constants.
 */
package zalsania;

import app.drm4.BaseErrorCode;

import app.msl.codec.EncoderFactory;
import app.msl.codec.EncoderFormat;
import app.msl.codec.MslHeader;

import androidx.fragment.app.IntMath;

import com.netflix.msl.MslEncodingException;
import com.netflix.msl.io.MslEncoderException;

import support.AdapterHelpers;

public final class PresharedAuthData extends ZalsaNiaData {

    /**
     * unscramble enters its guard loop only while this is 8417 or less; each static block in the
     * package sets it to 8418 before decoding.
     */
    public static int guard = 8418;

    /**
     * Filled with 32767 chars on the first unscramble call and reused afterwards, so inputs must
     * be at most 32767 chars long.
     */
    public static char[] table;

    /**
     * guard is declared above these fields, so static initialization has already set it to 8418
     * when they are decoded.
     */
    public static String parseErrorMessage = unscramble("");

    public static String identityKey = unscramble("");

    public static String keyPairIdKey = unscramble("");

    public final String identity;

    public final String keyPairId;

    /**
     * Both fields are required; a missing or non-string value raises ENCODING_FAILED with the
     * parse message joined to the header.
     */
    public PresharedAuthData(MslHeader headerVar) throws MslEncodingException {
        super(ZalsaNiaScheme.KEY_BASED);
        try {
            this.identity = headerVar.getString(identityKey);
            this.keyPairId = headerVar.getString(keyPairIdKey);
        } catch (MslEncoderException e) {
            throw new MslEncodingException(BaseErrorCode.ENCODING_FAILED, AdapterHelpers.join(parseErrorMessage, headerVar), e);
        }
    }

    // Decodes an obfuscated string against a lazily built character table.
    public static String unscramble(String str) {
        char[] table = PresharedAuthData.table;
        // The table is built once: each entry is the low 16 bits of a running value seeded with 3
        // and updated by IntMath.mix from the previous value and its XOR with the index.
        if (table == null) {
            PresharedAuthData.table = new char[32767];
            int value = 3;
            for (int index = 0; index < 32767; index++) {
                value = IntMath.mix(value, value ^ index, 99, 63);
                PresharedAuthData.table[index] = (char) value;
            }
        }
        char[] result = new char[str.length()];
        char[] input = str.toCharArray();
        for (int index = 0; index < str.length(); index++) {
            // The output char is the input char XORed with the table entry at the same position;
            // result starts as zero chars, so the addition just stores that value.
            result[index] = (char) (result[index] + ((char) (input[index] ^ PresharedAuthData.table[index])));
            // Skipped whenever guard is above 8417, as it is after any static block in the package
            // has run.
            if (guard <= 8417) {
                while (true) {
                    int current = guard;
                    int shifted = current + 65;
                    if (shifted != 41) {
                        if (shifted != 137) {
                            if (shifted != 182) {
                                continue;
                            }
                            while (true) {
                                guard = (guard ^ 0xacc) * 96;
                            }
                        }
                        guard = (current >> 20) + current;
                        break;
                    }
                    while (true) {
                        guard >>= 123;
                    }
                }
            }
        }
        return new String(result);
    }

    @Override
    public final String getIdentity() {
        return this.identity;
    }

    @Override
    public final MslHeader toMslObject(EncoderFactory encoderFactory, EncoderFormat encoderFormat) {
        MslHeader header = EncoderFactory.createObject();
        // Writes under the same two keys the parsing constructor reads, so a written object can be
        // parsed back into an equal one.
        header.put(this.identity, identityKey);
        header.put(this.keyPairId, keyPairIdKey);
        return header;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PresharedAuthData)) {
            return false;
        }
        PresharedAuthData presharedAuthData = (PresharedAuthData) obj;
        return super.equals(obj) && this.identity.equals(presharedAuthData.identity) && this.keyPairId.equals(presharedAuthData.keyPairId);
    }

    @Override
    public final int hashCode() {
        // identity and keyPairId are concatenated before hashing, for example "ab" and "cd" hash
        // as "abcd".
        return super.hashCode() ^ (this.identity + "" + this.keyPairId).hashCode();
    }
}
