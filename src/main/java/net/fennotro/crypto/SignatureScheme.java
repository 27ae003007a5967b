package net.fennotro.crypto;

import com.netflix.msl.MslCryptoException;

/** Signs data and verifies signatures with one key. */
public interface SignatureScheme {
    ProvisionTask sign(byte[] data) throws MslCryptoException;

    boolean verify(byte[] data, ProvisionTask signature) throws MslCryptoException;
}
