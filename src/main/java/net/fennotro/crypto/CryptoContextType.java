package net.fennotro.crypto;

/** How a master token's session crypto context protects data: DEFAULT encrypts and signs. */
public enum CryptoContextType {
    DEFAULT,
    SIGN_ONLY
}
