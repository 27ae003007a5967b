package net.fennotro.crypto;

/** How an RSA crypto context uses its key pair: PKCS#1 v1.5, OAEP, signing only, or not at all. */
public enum ProfileSource {
    STANDARD,
    OAEP,
    DEFAULT,
    UNSUPPORTED
}
