package api;

import com.netflix.msl.MslException;

import java.util.HashSet;
import java.util.Set;

import net.fennotro.crypto.CacheFactory;

import token.MslTokenFilter;
import token.ProcessorConfig;
import token.ResultSink;

/**
 * The MSL token store: master tokens with their crypto contexts, user id tokens by user, service
 * tokens by binding, and the non-replayable id of each master token.
 */
public interface MslStore extends app.context.MslStore {
    ProcessorConfig findLatestZalsaNiaData();

    Set<MslTokenFilter> getTokens(ProcessorConfig masterToken, ResultSink userToken) throws MslException;

    ResultSink getUserToken(String userId);

    void removeUserToken(ResultSink userToken);

    void deleteTokens(String name, ProcessorConfig masterToken, ResultSink userToken) throws MslException;

    long incrementSequenceNumber(ProcessorConfig masterToken);

    void storeUserToken(String userId, ResultSink userToken) throws MslException;

    void putEntityData(ProcessorConfig masterToken, CacheFactory cryptoContext);

    void removeEntityData(ProcessorConfig masterToken);

    CacheFactory getEntityData(ProcessorConfig masterToken);

    void addTokens(HashSet<MslTokenFilter> tokens) throws MslException;

    /** Only master tokens of this store's kind have a crypto context here. */
    @Override
    default CacheFactory getCryptoContext(final tokens.ProcessorConfig masterToken) {
        return masterToken instanceof ProcessorConfig ? getEntityData((ProcessorConfig) masterToken) : null;
    }

    @Override
    default void setCryptoContext(final tokens.ProcessorConfig masterToken, final CacheFactory cryptoContext) {
        if (masterToken instanceof ProcessorConfig) {
            putEntityData((ProcessorConfig) masterToken, cryptoContext);
        }
    }
}
