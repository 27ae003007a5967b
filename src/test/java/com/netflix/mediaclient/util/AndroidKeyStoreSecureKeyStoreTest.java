package com.netflix.mediaclient.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.test.core.app.ApplicationProvider;

import keystore.FakeAndroidKeyStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Secrets sealed under the (stand-in) Android Keystore: readable back, not readable elsewhere. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AndroidKeyStoreSecureKeyStoreTest {
    private Context context;

    @Before
    public void setUp() {
        FakeAndroidKeyStore.install();
        FakeAndroidKeyStore.forgetAll();
        context = ApplicationProvider.getApplicationContext();
    }

    @Test
    public void savedSecretReadsBackAndIsNotStoredInClear() {
        final AndroidKeyStoreSecureKeyStore store = new AndroidKeyStoreSecureKeyStore(context);
        assertNull(store.load("db"));
        store.save("db", "passphrase-1");
        assertEquals("passphrase-1", new AndroidKeyStoreSecureKeyStore(context).load("db"));
        final String kept = context.getSharedPreferences(AndroidKeyStoreSecureKeyStore.PREFS, Context.MODE_PRIVATE).getString("db", "");
        assertFalse(kept.contains("passphrase-1"));
    }

    @Test
    public void secretCopiedToAnotherNameIsRefused() {
        final AndroidKeyStoreSecureKeyStore store = new AndroidKeyStoreSecureKeyStore(context);
        store.save("db", "passphrase-1");
        final SharedPreferences prefs = context.getSharedPreferences(AndroidKeyStoreSecureKeyStore.PREFS, Context.MODE_PRIVATE);
        prefs.edit().putString("other", prefs.getString("db", null)).commit();
        try {
            store.load("other");
            fail("a value sealed for another name was opened");
        } catch (Exception expected) {
            // AEAD tag mismatch
        }
    }
}
