package context;

import com.netflix.msl.MslMasterTokenException;

import net.fennotro.crypto.CacheFactory;

/** The MSL store as a context hands it out: the crypto context kept for a master token. */
public interface MslStore {
    CacheFactory getCryptoContext(tokens.ProcessorConfig masterToken) throws MslMasterTokenException;

    void setCryptoContext(tokens.ProcessorConfig masterToken, CacheFactory cryptoContext);
}
