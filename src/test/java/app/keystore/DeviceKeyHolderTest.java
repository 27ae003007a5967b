package app.keystore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import keystore.FakeAndroidKeyStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A database passphrase of 32 random bytes is made once and read back the same. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DeviceKeyHolderTest {
    private Context context;

    @Before
    public void setUp() {
        FakeAndroidKeyStore.install();
        context = ApplicationProvider.getApplicationContext();
    }

    @Test
    public void passphraseIsMadeOnceAndReturnedLater() {
        final char[] first = new DeviceKeyHolder(context, "stats_db").getOrCreateKeyChars();
        assertEquals(64, first.length);
        final char[] again = new SecureKeyProvider(context, "stats_db").getStore().getOrCreateKeyChars();
        assertArrayEquals(first, again);
        assertEquals(new String(first), new DeviceKeyHolder(context, "stats_db").readStoredKey());
    }
}
