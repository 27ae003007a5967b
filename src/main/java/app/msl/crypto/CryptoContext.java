package app.msl.crypto;

import net.fennotro.crypto.CacheFactory;

/** A crypto context the MSL session keeps per master token (encrypt, decrypt, sign, verify). */
public abstract class CryptoContext extends CacheFactory {
}
