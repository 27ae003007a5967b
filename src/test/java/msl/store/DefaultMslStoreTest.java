package msl.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import app.drm4.BaseErrorCode;
import app.msl.codec.MslBinaryCodec;
import androidx.test.core.app.ApplicationProvider;
import com.netflix.msl.MslException;
import java.util.HashSet;
import java.util.Set;
import net.fennotro.crypto.ReplayCache;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import token.MslTokenFilter;
import token.ProcessorConfig;
import token.ResultSink;

/** Master, user and service tokens and sequence numbers as the store's rules keep them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DefaultMslStoreTest {
    private final DefaultMslStore store = new DefaultMslStore(ApplicationProvider.getApplicationContext(), new app.network.MslEnvironment() { }, new MslBinaryCodec());
    private final ProcessorConfig master = new ProcessorConfig(null, 5, 1, 10, 20, "ESN");

    private static HashSet<MslTokenFilter> set(final MslTokenFilter token) {
        final HashSet<MslTokenFilter> tokens = new HashSet<>();
        tokens.add(token);
        return tokens;
    }

    @Test
    public void keepsTokensByBinding() throws Exception {
        final ReplayCache crypto = new ReplayCache(0);
        store.putEntityData(master, crypto);
        assertSame(crypto, store.getCryptoContext(master));
        store.putEntityData(new ProcessorConfig(null, 5, 0, 10, 20, "ESN"), crypto);
        assertEquals(master, store.findLatestZalsaNiaData());
        final ResultSink user = new ResultSink(9, 5, 30);
        store.storeUserToken("u1", user);
        assertSame(user, store.getUserToken("u1"));
        final MslTokenFilter global = new MslTokenFilter("g", null, false, null, null);
        final MslTokenFilter userBound = new MslTokenFilter("u", null, false, master, user);
        store.addTokens(set(global));
        store.addTokens(set(userBound));
        assertEquals(1, store.getTokens(null, null).size());
        final Set<MslTokenFilter> all = store.getTokens(master, user);
        assertTrue(all.contains(global) && all.contains(userBound));
        store.removeUserToken(user);
        assertNull(store.getUserToken("u1"));
        assertEquals(1, store.getTokens(master, null).size());
    }

    @Test
    public void refusesUnboundTokensAndWrapsSequenceNumbers() throws Exception {
        assertEquals(BaseErrorCode.USER_TOKEN_MASTER_TOKEN_MISSING,
                assertThrows(MslException.class, () -> store.storeUserToken("u", new ResultSink(1, 5, 0))).getError());
        assertEquals(BaseErrorCode.TOKEN_MASTER_TOKEN_MISSING,
                assertThrows(MslException.class, () -> store.addTokens(set(new MslTokenFilter("m", null, false, master, null)))).getError());
        assertEquals(BaseErrorCode.USER_TOKEN_NOT_BOUND,
                assertThrows(MslException.class, () -> store.getTokens(new ProcessorConfig(null, 6, 0, 1, 2, null), new ResultSink(1, 5, 0))).getError());
        assertEquals(1, store.incrementSequenceNumber(master));
        store.sequenceNumbers.put(5L, 9007199254740992L);
        assertEquals(0, store.incrementSequenceNumber(master));
    }
}
