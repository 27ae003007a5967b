package net.fennotro.crypto;

import java.util.HashMap;
import java.util.Map;

/** Per-thread cache of JCA ciphers by transformation name (Cipher objects are not thread safe). */
public final class CipherCache {
    public static final ThreadLocal<Map<String, Object>> ciphers = ThreadLocal.withInitial(HashMap::new);

    private CipherCache() {
    }
}
