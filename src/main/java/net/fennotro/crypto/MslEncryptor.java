/*
 * Encrypts and decrypts byte arrays with a JCE Cipher under one secret key, using the
 * transformation name decoded at class load and a fresh random 16-byte IV for each encryption. The
 * Cipher is created on first need, kept in the map from CipherCache.ciphers and reinitialized on
 * every call, so encrypt and decrypt share it. encrypt returns the IV and ciphertext in a
 * ButtonSize, and decrypt takes them back from one. JCE exceptions become MslInternalException
 * when the algorithm or padding is unavailable, and MslCryptoException with specific error codes
 * otherwise.
 */
package net.fennotro.crypto;

import com.netflix.msl.MslCryptoException;
import com.netflix.msl.MslInternalException;

import app.drm4.BaseErrorCode;
import app.drm4.MslDefaults;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.Random;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

public final class MslEncryptor {
    public static int state;
    public static String noSuchPaddingMessage;
    public static String noSuchAlgorithmMessage;
    public static String keyAlgorithm;
    public static String noKeyMessage;
    public static String wrongAlgorithmMessage;
    public static String illegalBlockSizeMessage;
    public static String transformation;
    public static String badPaddingMessage;
    public final SecretKey encryptionKey;
    public final Random random;

    /**
     * A null key is allowed and makes encrypt and decrypt throw; a non-null key must report
     * exactly keyAlgorithm.
     */
    public MslEncryptor(Random random, SecretKey secretKey) {
        if (secretKey != null && !secretKey.getAlgorithm().equals(keyAlgorithm)) {
            throw new IllegalArgumentException(wrongAlgorithmMessage);
        }
        this.encryptionKey = secretKey;
        this.random = random;
    }

    public final ButtonSize encrypt(byte[] bArr, ButtonComposables buttonComposables, String str) throws MslCryptoException {
        SecretKey secretKey = this.encryptionKey;
        if (secretKey == null) {
            throw new MslCryptoException(BaseErrorCode.ENCRYPT_NOT_SUPPORTED, noKeyMessage);
        }
        byte[] iv = new byte[16];
        // A new IV is drawn from the Random given to the constructor on every call, empty input
        // included.
        this.random.nextBytes(iv);
        try {
            byte[] ciphertext;
            // Empty plaintext gives empty ciphertext without touching the cipher, and decrypt maps
            // it back to an empty array.
            if (bArr.length != 0) {
                String transformationName = transformation;
                Map map = (Map) CipherCache.ciphers.get();
                if (!map.containsKey(transformationName)) {
                    map.put(transformationName, Cipher.getInstance(transformationName));
                }
                Cipher cipher = (Cipher) map.get(transformationName);
                // init runs before each use, so the shared cipher starts each call with this
                // call's mode, key and IV.
                cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(iv));
                ciphertext = cipher.doFinal(bArr);
            } else {
                ciphertext = new byte[0];
            }
            // With KEY_ID the caller's str is stored in the result; any other value stores
            // MslDefaults.cipherSpec instead.
            if (buttonComposables == ButtonComposables.KEY_ID) {
                return new ButtonSize(str, iv, ciphertext);
            }
            return new ButtonSize(MslDefaults.cipherSpec, iv, ciphertext);
        } catch (NoSuchPaddingException e) {
            throw new MslInternalException(noSuchPaddingMessage, e);
        } catch (NoSuchAlgorithmException e) {
            throw new MslInternalException(noSuchAlgorithmMessage, e);
        } catch (InvalidKeyException e) {
            throw new MslCryptoException(BaseErrorCode.INVALID_ENCRYPTION_KEY, e);
        } catch (InvalidAlgorithmParameterException e) {
            throw new MslCryptoException(BaseErrorCode.INVALID_ALGORITHM_PARAMS, e);
        } catch (IllegalBlockSizeException e) {
            throw new MslCryptoException(BaseErrorCode.PLAINTEXT_ILLEGAL_BLOCK_SIZE, illegalBlockSizeMessage, e);
        } catch (BadPaddingException e) {
            throw new MslCryptoException(BaseErrorCode.PLAINTEXT_BAD_PADDING, badPaddingMessage, e);
        }
    }

    public final byte[] decrypt(ButtonSize buttonSize) throws MslCryptoException {
        SecretKey secretKey = this.encryptionKey;
        if (secretKey == null) {
            throw new MslCryptoException(BaseErrorCode.DECRYPT_NOT_SUPPORTED, noKeyMessage);
        }
        try {
            byte[] ciphertext = buttonSize.ciphertext;
            // Empty ciphertext returns empty plaintext before the IV is read.
            if (ciphertext.length == 0) {
                return new byte[0];
            }
            byte[] iv = buttonSize.iv;
            String transformationName = transformation;
            Map map = (Map) CipherCache.ciphers.get();
            if (!map.containsKey(transformationName)) {
                map.put(transformationName, Cipher.getInstance(transformationName));
            }
            Cipher cipher = (Cipher) map.get(transformationName);
            cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(iv));
            return cipher.doFinal(ciphertext);
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new MslCryptoException(BaseErrorCode.INSUFFICIENT_CIPHERTEXT, e);
        } catch (NoSuchAlgorithmException e) {
            throw new MslInternalException(noSuchAlgorithmMessage, e);
        } catch (NoSuchPaddingException e) {
            throw new MslInternalException(noSuchPaddingMessage, e);
        } catch (InvalidKeyException e) {
            throw new MslCryptoException(BaseErrorCode.INVALID_ENCRYPTION_KEY, e);
        } catch (InvalidAlgorithmParameterException e) {
            // 0xb0d is 2829, the value state gets at class load, so while state is unchanged this
            // branch always throws INVALID_ALGORITHM_PARAMS.
            if ((state ^ 0xb0d) == 0) {
                throw new MslCryptoException(BaseErrorCode.INVALID_ALGORITHM_PARAMS, e);
            }
            // Opaque state loops, only entered when the state no longer holds its initial value.
            while (true) {
                int current = state;
                int next = current + 65;
                if (next == 83) {
                    break;
                }
                if (next != 246) {
                    if (next != 391) {
                        continue;
                    }
                    state = current * 74 + current;
                    continue;
                }
                state = (current >> 106) % 98 >> 35;
            }
            while (true) {
                state %= 55;
            }
        } catch (IllegalBlockSizeException e) {
            // Block size and padding failures here use the CIPHERTEXT codes, unlike the PLAINTEXT
            // codes in encrypt.
            throw new MslCryptoException(BaseErrorCode.CIPHERTEXT_ILLEGAL_BLOCK_SIZE, e);
        } catch (BadPaddingException e) {
            throw new MslCryptoException(BaseErrorCode.CIPHERTEXT_BAD_PADDING, e);
        }
    }

    static {
        EncodedStrings.key = 6706;
        state = 2829;
        noSuchPaddingMessage = EncodedStrings.decode("");
        noSuchAlgorithmMessage = EncodedStrings.decode("");
        keyAlgorithm = EncodedStrings.decode("");
        noKeyMessage = EncodedStrings.decode("");
        wrongAlgorithmMessage = EncodedStrings.decode("");
        illegalBlockSizeMessage = EncodedStrings.decode("");
        transformation = EncodedStrings.decode("");
        badPaddingMessage = EncodedStrings.decode("");
    }
}
