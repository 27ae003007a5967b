package com.bradeno.civvi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

/** The getters the engine calls, on the game activity the program's start opens (no profile yet). */
@RunWith(RobolectricTestRunner.class)
public class Civ6NativeActivityGettersTest {
    @Test
    public void theEnginesGettersComputeTheirValues() {
        Civ6NativeActivity game = GameStart.game().get();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 8_000_000_000L;
        memory.availMem = 3_000_000_000L;
        memory.threshold = 500_000_000L;
        memory.lowMemory = true;
        shadowOf((ActivityManager) game.getSystemService(ActivityManager.class)).setMemoryInfo(memory);

        assertEquals(3_000_000_000L, game.GetMemoryAvailable());
        assertEquals(8_000_000_000L, game.GetMemoryTotal());
        assertEquals(5_000_000_000L, game.GetMemoryUsed());
        assertEquals(500_000_000L, game.GetMemoryThreshold());
        assertTrue(game.GetMemoryIsLow());
        assertEquals("", game.GetPlayerHandle());
        assertEquals("", game.GetPlayerHandleOrPlayerID());
        assertEquals("com.netflix.NGP.Civilization6.android", game.GetBundleId());
        assertEquals("1.2.5-netflix", game.getVersionName());
        assertEquals(game.getResources().getBoolean(R.bool.tablet_layout), game.isTabletLayout());
    }

    @Test
    public void aRecreatedGameKeepsTheSavedLanguageAndReadsStringsInIt() {
        Civ6NativeActivity game = recreatedWithLanguage("pt-BR");
        assertEquals("pt-BR", game.GetLanguage());
        assertEquals("Continuar", Civ6NativeActivity.getStringNetflix(R.string.login_continue, game));

        // "pt" alone has no country: GetLanguage marks the two-letter tag, strings follow the language.
        game = recreatedWithLanguage("pt");
        assertEquals("pt-", game.GetLanguage());
        assertEquals("Continuar", Civ6NativeActivity.getStringNetflix(R.string.login_continue, game));
    }

    private static Civ6NativeActivity recreatedWithLanguage(String language) {
        Locale.setDefault(Locale.US);
        GameStart.application();
        Bundle saved = new Bundle();
        saved.putString("language", language);
        Intent intent = new Intent(GameStart.application(), Civ6NativeActivity.class);
        return Robolectric.buildActivity(Civ6NativeActivity.class, intent).create(saved).start().resume().get();
    }
}
