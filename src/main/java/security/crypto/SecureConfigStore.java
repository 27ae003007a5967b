/*
 * Loads a JSON configuration that is kept encrypted in shared preferences, using a key derived
 * from the device identity's payload. The constructor casts itself to DeviceConfigStore and takes
 * the payload bytes through an HKDF extract step (HMAC over the payload, keyed with an empty salt)
 * and an expand step that yields 16 bytes. Those bytes become the key of a GcmCipher kept on the
 * store. Then, under the store's lock, it reads the stored string, decodes and decrypts it, and
 * the result is parsed into the store's config. A failed decryption removes the stored value and
 * leaves an empty JSONObject.
 */
package security.crypto;

import android.content.Context;

import app.crypto.Hmac;
import app.drm3.DeviceFingerprint;
import app.drm3.DeviceIdentity;
import app.drm3.DeviceSource;

import arrays.ByteArrays;

import com.netflix.mediaclient.Log;
import com.netflix.mediaclient.util.ByteEncoding;
import com.netflix.mediaclient.util.Preconditions;
import com.netflix.mediaclient.util.PreferenceUtils;
import com.netflix.mediaclient.util.StringUtils;

import digest.HashDigest;

import javax.crypto.spec.SecretKeySpec;

import kdf.HkdfGenerator;

import org.bouncycastle.crypto.DataLengthException;
import org.json.JSONException;
import org.json.JSONObject;

import params.KeyMaterial;

public abstract class SecureConfigStore {
    public static String contextMessage = DeviceConfigStore.decode("");
    public static String configMessage = DeviceConfigStore.decode("");
    /**
     * The fingerprint passed in, read back as a DeviceIdentity so that its payload can seed the
     * key.
     */
    public final DeviceSource source;
    public final Context context;

    /**
     * Throws IllegalArgumentException when the source or its payload is null, and JSONException
     * when decrypted text is not valid JSON. An object that is not a DeviceConfigStore fails the
     * cast below.
     */
    public SecureConfigStore(Context context, DeviceFingerprint source) throws JSONException {
        Preconditions.checkNotNull(context, contextMessage);
        Preconditions.checkNotNull(source, configMessage);
        this.source = source;
        this.context = context;
        DeviceConfigStore store = (DeviceConfigStore) this;
        DeviceSource storeSource = store.source;
        GcmCipher cipher = new GcmCipher();
        // A null source or a null payload skips the whole derivation and ends at the
        // IllegalArgumentException at the end of the constructor.
        if (storeSource != null) {
            String keySeed = ((DeviceIdentity) storeSource).payload;
            if (keySeed != null) {
                // getBytes() uses the platform default charset, which is UTF-8 on Android, so the
                // derived key depends on the payload in that encoding.
                byte[] seedBytes = keySeed.getBytes();
                byte[] salt = GcmCipher.EMPTY_BYTES;
                byte[] infoBytes = "".getBytes();
                HkdfGenerator generator = new HkdfGenerator(new HashDigest());
                if (seedBytes == null) {
                    throw new IllegalArgumentException(DeviceConfigStore.decode(""));
                }
                byte[] seedCopy = ByteArrays.copy(seedBytes);
                byte[] saltCopy = ByteArrays.copy(salt);
                // Every guard on controlSeed and controlState in this constructor is false while
                // they hold their initial values 6217 (0x1849) and 1565 (0x61d), so the key
                // derivation then runs straight through.
                int seed = GcmCipher.controlSeed;
                if ((seed ^ 0x1849) != 0) {
                    while (true) {
                        int currentSeed = GcmCipher.controlSeed;
                        int seedProbe = currentSeed + 52;
                        int state = GcmCipher.controlState;
                        if (state <= 1564) {
                            while (true) {
                                int currentState = GcmCipher.controlState;
                                int stateProbe = currentState + 338;
                                if (stateProbe != 22) {
                                    if (stateProbe != 201) {
                                        if (stateProbe != 325) {
                                            if (stateProbe != 428) {
                                                continue;
                                            }
                                            GcmCipher.controlState = currentState * 124 + currentState;
                                            continue;
                                        }
                                        while (true) {
                                            GcmCipher.controlState *= 23;
                                        }
                                    }
                                } else {
                                    GcmCipher.controlState = currentState ^ 0x878;
                                }
                                while (true) {
                                    GcmCipher.controlState = GcmCipher.controlState * 40 + currentState ^ 0x710;
                                }
                            }
                        }
                        if (seedProbe != 20) {
                            continue;
                        }
                        GcmCipher.controlSeed = currentSeed ^ 0x148d;
                        if (state <= 1564) {
                            int reduced;
                            while (true) {
                                int currentState = GcmCipher.controlState;
                                int stateProbe = currentState + 234;
                                if (stateProbe != 13) {
                                    int nextState;
                                    if (stateProbe != 31) {
                                        if (stateProbe != 134) {
                                            if (stateProbe != 215) {
                                                continue;
                                            }
                                            reduced = (currentState * 29 >> 97) % 2;
                                            break;
                                        }
                                        nextState = (currentState ^ 0xd77) % 39;
                                    } else {
                                        nextState = currentState * 98 ^ 0x1177;
                                    }
                                    GcmCipher.controlState = nextState;
                                }
                                reduced = GcmCipher.controlState % 42 % 115 >> 60;
                                break;
                            }
                            GcmCipher.controlState = reduced;
                        }
                    }
                }
                byte[] info;
                // infoBytes comes from getBytes() and is not null, so info is the copy taken in
                // the else branch.
                if (infoBytes == null) {
                    info = new byte[0];
                    if (seed <= 6216) {
                        while (GcmCipher.controlSeed + 78 != 92) {}
                        while (true) {
                            GcmCipher.controlSeed = (GcmCipher.controlSeed ^ 0xafe) >> 40;
                        }
                    }
                } else {
                    info = ByteArrays.copy(infoBytes);
                }
                byte[] extractSalt = ByteArrays.copy(saltCopy);
                byte[] extractInput = ByteArrays.copy(seedCopy);
                if ((GcmCipher.controlState ^ 0x61d) != 0) {
                    while (true) {
                        int currentState = GcmCipher.controlState;
                        int stateProbe = currentState + 104;
                        if (stateProbe != 4) {
                            if (stateProbe != 19) {
                                if (stateProbe != 185) {
                                    continue;
                                }
                                while (true) {
                                    GcmCipher.controlState *= 74;
                                }
                            }
                        } else {
                            GcmCipher.controlState = (GcmCipher.controlState >> 46) + currentState;
                        }
                        while (true) {
                            GcmCipher.controlState = ((GcmCipher.controlState ^ 0x152d) + currentState) % 92;
                            GcmCipher.controlState = (GcmCipher.controlState >> 46) + currentState;
                        }
                    }
                }
                // All extract and expand sizes follow the output length of the generator's digest.
                int hashLength = generator.hashLength;
                KeyMaterial saltKey;
                // With no salt, HKDF would key the HMAC with hashLength zero bytes; here the copy
                // of EMPTY_BYTES is used as the key as it is.
                if (extractSalt == null) {
                    saltKey = new KeyMaterial(new byte[hashLength], hashLength);
                } else {
                    saltKey = new KeyMaterial(extractSalt, extractSalt.length);
                    if ((GcmCipher.controlSeed ^ 0x1849) != 0) {
                        while (true) {
                            int currentSeed = GcmCipher.controlSeed;
                            int seedProbe = currentSeed + 117;
                            if ((GcmCipher.controlState ^ 0x61d) != 0) {
                                while (true) {
                                    int currentState = GcmCipher.controlState;
                                    int stateProbe = currentState + 325;
                                    if (stateProbe != 54) {
                                        if (stateProbe != 162) {
                                            if (stateProbe != 165) {
                                                continue;
                                            }
                                            while (true) {
                                                GcmCipher.controlState = (GcmCipher.controlState + currentState >> 98) + currentState;
                                            }
                                        }
                                        while (true) {
                                            GcmCipher.controlState >>= 30;
                                        }
                                    }
                                    GcmCipher.controlState = currentState >> 8;
                                }
                            }
                            if (seedProbe != 11) {
                                if (seedProbe != 114) {
                                    if (seedProbe != 280) {
                                        continue;
                                    }
                                    GcmCipher.controlSeed = currentSeed + currentSeed;
                                }
                                GcmCipher.controlSeed = (GcmCipher.controlSeed ^ 0x6db) * 96;
                                break;
                            }
                            while (true) {
                                GcmCipher.controlSeed ^= 0x140a;
                            }
                        }
                    }
                }
                // extract step: keyed hash of the seed with the salt
                Hmac hmac = generator.hmac;
                // Extract step: the pseudorandom key is HMAC(salt, payload bytes), exactly
                // hashLength bytes long.
                hmac.init(saltKey);
                int length = extractInput.length;
                hmac.digest.update(extractInput, 0, length);
                byte[] pseudoRandomKey = new byte[hashLength];
                hmac.doFinal(pseudoRandomKey);
                // The pseudorandom key re-keys the HMAC. The info, the generatedBytes counter and
                // the current block are reset because the expansion below reads and advances them.
                hmac.init(new KeyMaterial(pseudoRandomKey, hashLength));
                generator.info = ByteArrays.copy(info);
                generator.generatedBytes = 0;
                generator.currentBlock = new byte[hashLength];
                // expand step: fill a 16-byte key block by block
                byte[] keyBytes = new byte[16];
                // HKDF cannot produce more than 255 blocks, and 16 bytes fit for any hash length
                // of at least one byte.
                if (16 > hashLength * 255) {
                    throw new DataLengthException(DeviceConfigStore.decode(""));
                }
                // generatedBytes is still 0, so the first expansion block is always produced
                // before anything is copied.
                if (0 % hashLength == 0) {
                    generator.expandNext();
                }
                // offset is 0 here. Example: with a 32-byte hash, copied is 16 and remaining is 0,
                // so the loop is skipped; only a hash shorter than 16 bytes, say 8, needs one more
                // block to fill bytes 8 to 15.
                int offset = generator.generatedBytes % hashLength;
                int copied = Math.min(hashLength - offset, 16);
                System.arraycopy(generator.currentBlock, offset, keyBytes, 0, copied);
                generator.generatedBytes += copied;
                int remaining = 16 - copied;
                // Each pass produces the next block and copies as much of it as is still missing,
                // placing it at copied so the blocks stay in order.
                while (remaining > 0) {
                    generator.expandNext();
                    int chunk = Math.min(hashLength, remaining);
                    System.arraycopy(generator.currentBlock, 0, keyBytes, copied, chunk);
                    generator.generatedBytes += chunk;
                    remaining -= chunk;
                    copied += chunk;
                    if (GcmCipher.controlState <= 1564) {
                        while (true) {
                            int currentState = GcmCipher.controlState;
                            int stateProbe = currentState + 182;
                            if (stateProbe != 20) {
                                if (stateProbe != 51) {
                                    if (stateProbe != 82) {
                                        if (stateProbe != 274) {
                                            continue;
                                        }
                                        GcmCipher.controlState = currentState * 107;
                                    }
                                    while (true) {
                                        GcmCipher.controlState = (GcmCipher.controlState ^ 0x1161) % 11;
                                    }
                                }
                                while (true) {
                                    GcmCipher.controlState = (GcmCipher.controlState % 35 + currentState) % 126;
                                }
                            }
                            while (true) {
                                GcmCipher.controlState = GcmCipher.controlState >> 122 >> 86;
                            }
                        }
                    }
                }
                // The 16 derived bytes make a 128-bit key; the same payload always yields the same
                // key, which is what lets earlier stored data be decrypted.
                cipher.key = new SecretKeySpec(keyBytes, DeviceConfigStore.decode(""));
                store.cipher = cipher;
                Context storeContext = store.context;
                String decrypted;
                // Holds the store's monitor while reading and possibly removing the preference, so
                // code locking on the same store cannot interleave with this.
                synchronized (store) {
                    String prefsKey = DeviceConfigStore.prefsKey;
                    decrypted = null;
                    String stored = PreferenceUtils.getString(storeContext, prefsKey, null);
                    Log.debug(DeviceConfigStore.logTag, new StringBuilder(DeviceConfigStore.storedValueMessage).append(stored).toString());
                    // A missing or empty stored value skips decryption, and decrypted stays null.
                    if (!StringUtils.isEmpty(stored)) {
                        try {
                            // The stored text is turned back into bytes that must carry
                            // GcmCipher's IV-plus-sealed layout.
                            byte[] encrypted = ByteEncoding.decode(stored);
                            byte[] plain = store.cipher.decrypt(encrypted);
                            decrypted = new String(plain, DeviceConfigStore.charsetName);
                        } catch (Throwable e) {
                            Log.error(DeviceConfigStore.logTag, DeviceConfigStore.decryptFailedMessage, e);
                            PreferenceUtils.remove(storeContext, DeviceConfigStore.prefsKey);
                        }
                        Log.debug(DeviceConfigStore.logTag, DeviceConfigStore.decryptedMessage);
                    }
                }
                JSONObject object;
                // Only a non-empty plaintext is parsed; if it is not valid JSON, the JSONException
                // leaves the constructor because parsing happens outside the try block.
                if (!StringUtils.isEmpty(decrypted)) {
                    Log.debug(DeviceConfigStore.logTag, DeviceConfigStore.loadedMessage);
                    object = new JSONObject(decrypted);
                } else {
                    Log.debug(DeviceConfigStore.logTag, DeviceConfigStore.emptyMessage);
                    object = new JSONObject();
                }
                store.config = object;
                return;
            }
        }
        // Reached only when the source or its payload is null.
        throw new IllegalArgumentException(DeviceConfigStore.decode(""));
    }
}
