/*
 * Encrypts and decrypts byte arrays in GCM mode with a 128-bit tag under the key assigned to the
 * instance. encrypt draws a fresh random 12-byte IV for every call and returns it in front of the
 * sealed data. decrypt splits that same layout apart again, so the two methods only work as a pair
 * under the same key.
 */
package security.crypto;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class GcmCipher {
    // state for the guarded loops; with these initial values the loops never run
    public static int controlState = 1565;
    public static int controlSeed = 6217;
    public static final byte[] EMPTY_BYTES = {};
    /**
     * Must be assigned before encrypt or decrypt is called; SecureConfigStore sets it to the
     * 16-byte key it derives.
     */
    public SecretKeySpec key;

    // output layout: 12-byte IV followed by the sealed data
    public final byte[] encrypt(byte[] data) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance(DeviceConfigStore.decode(""));
        // A new random IV on every call keeps a GCM key from ever being used twice with the same
        // IV, which would expose plaintext relations and weaken the tag.
        SecureRandom random = new SecureRandom();
        byte[] iv = new byte[12];
        random.nextBytes(iv);
        GCMParameterSpec spec = new GCMParameterSpec(128, iv);
        // Mode 1 is Cipher.ENCRYPT_MODE.
        cipher.init(1, this.key, spec);
        if ((controlState ^ 0x61d) != 0) {
            while (true) {
                int stateProbe = controlState + 13;
                if (stateProbe != 72) {
                    if (stateProbe != 123) {
                        continue;
                    }
                } else {
                    controlState >>= 115;
                }
                while (true) {
                    controlState = controlState * 2 % 66;
                    controlState >>= 115;
                }
            }
        }
        byte[] sealed = cipher.doFinal(data);
        // With a 128-bit tag the sealed output is the input plus 16 bytes. Example: 10 input bytes
        // give 26 sealed bytes and a 38-byte result.
        byte[] result = new byte[sealed.length + 12];
        System.arraycopy(iv, 0, result, 0, 12);
        System.arraycopy(sealed, 0, result, 12, sealed.length);
        return result;
    }

    /**
     * Expects encrypt's layout. Data shorter than 12 bytes makes the remainder array size negative
     * and throws NegativeArraySizeException. Altered data or a different key fails in doFinal with
     * an AEADBadTagException, which is a BadPaddingException.
     */
    public final byte[] decrypt(byte[] data) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance(DeviceConfigStore.decode(""));
        byte[] overheat = new byte[12];
        byte[] overhang = new byte[data.length - 12];
        if (controlState <= 1564) {
            while (true) {
                int currentState = controlState;
                if (currentState + 13 != 30) {
                    continue;
                }
                controlState = currentState >> 45;
            }
        }
        System.arraycopy(data, 0, overheat, 0, 12);
        System.arraycopy(data, 12, overhang, 0, overhang.length);
        GCMParameterSpec spec = new GCMParameterSpec(128, overheat);
        // Mode 2 is Cipher.DECRYPT_MODE; the first 12 bytes must be the IV that encrypt produced.
        cipher.init(2, this.key, spec);
        return cipher.doFinal(overhang);
    }
}
