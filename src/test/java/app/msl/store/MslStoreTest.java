package app.msl.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.msl.codec.EncodedObject;
import app.msl.tokens.MasterToken;
import app.msl.tokens.UserIdToken;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The MSL session's token rules: newest master token, replacement, bindings, id wrap-around. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MslStoreTest {
    private static final class CountingStore extends MslStore {
        int saves;

        @Override
        public void persist() {
            saves++;
        }
    }

    private static MasterToken master(final long serial, final long sequence, final long expiration) throws Exception {
        final Map<String, Object> data = new HashMap<>();
        data.put(MasterToken.KEY_SERIAL, serial);
        data.put(MasterToken.KEY_SEQUENCE, sequence);
        data.put(MasterToken.KEY_EXPIRATION, expiration);
        return new MasterToken(null, new EncodedObject(data));
    }

    private static UserIdToken user(final long serial, final MasterToken master) throws Exception {
        final Map<String, Object> data = new HashMap<>();
        data.put(UserIdToken.KEY_SERIAL, serial);
        data.put(UserIdToken.KEY_MASTER_SERIAL, master.serialNumber);
        return new UserIdToken(new EncodedObject(data), master, null);
    }

    @Test
    public void newerSequenceReplacesMasterTokenOfSameSerialAndOlderOneIsIgnored() throws Exception {
        final CountingStore store = new CountingStore();
        final MasterToken first = master(7, 1, 100);
        final MasterToken renewed = master(7, 2, 200);
        store.setCryptoContext(first, null);
        store.setCryptoContext(renewed, null);
        store.setCryptoContext(first, null);
        assertEquals(1, store.cryptoContexts.size());
        assertSame(renewed, store.getNewestMasterToken());
        assertSame(renewed, store.findMasterToken(7));
        assertEquals(2, store.saves);
    }

    @Test
    public void sequenceNumbersCompareAcrossTheWrap() throws Exception {
        final MasterToken beforeWrap = master(1, MasterToken.MAX_LONG_VALUE - 1, 0);
        final MasterToken afterWrap = master(1, 3, 0);
        assertTrue(afterWrap.isNewerThan(beforeWrap));
        assertFalse(beforeWrap.isNewerThan(afterWrap));
        assertTrue(master(2, 0, 50).isNewerThan(master(1, 9, 40)));
    }

    @Test
    public void userIdTokenMustBeBoundToAStoredMasterToken() throws Exception {
        final CountingStore store = new CountingStore();
        final MasterToken stored = master(3, 1, 10);
        store.setCryptoContext(stored, null);
        store.addUserIdToken("u1", user(11, stored));
        assertEquals(11, store.getUserIdToken("u1").serialNumber);
        try {
            store.addUserIdToken("u2", user(12, master(4, 1, 10)));
            fail("bound to a master token the store does not hold");
        } catch (IllegalArgumentException expected) {
            assertNull(store.getUserIdToken("u2"));
        }
        final Map<String, Object> data = new HashMap<>();
        data.put(UserIdToken.KEY_SERIAL, 13L);
        try {
            new UserIdToken(new EncodedObject(data), null, null);
            fail("a user id token needs its master token");
        } catch (com.netflix.msl.MslException expected) {
            // refused
        }
    }

    @Test
    public void nonReplayableIdCountsUpAndWrapsToZero() throws Exception {
        final CountingStore store = new CountingStore();
        final MasterToken token = master(5, 1, 10);
        assertEquals(0, store.getNonReplayableId(token));
        assertEquals(1, store.getNonReplayableId(token));
        store.nonReplayableIds.put(5L, MasterToken.MAX_LONG_VALUE);
        assertEquals(0, store.getNonReplayableId(token));
    }
}
