package com.bradeno.civvi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.crashreporting.CrashReportingSetup;
import com.bradeno.civvi.engine.NativeEngine;
import com.helpshift.core.SupportService;
import com.netflix.games.player.access.EventHandler;
import com.netflix.nfgsdk.internal.GameAppContext;

import crashserver.CrashReportServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** From the program's start: support, the SDK UI handler, crash reports. */
@RunWith(RobolectricTestRunner.class)
public class Civ6NativeActivitySdkTest {
    private static CrashReportServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new CrashReportServer();
        System.setProperty(CrashReportingSetup.SERVER_URL_PROPERTY, server.url());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty(CrashReportingSetup.SERVER_URL_PROPERTY);
        server.close();
    }

    @Before
    public void setUp() {
        NativeEngine.reset();
        SupportService.clear();
    }

    /** The SDK's screens closing, as the SDK tells the game's registered handlers. */
    private static void sdkUiHidden() {
        for (EventHandler handler : GameAppContext.from(RuntimeEnvironment.getApplication()).getPlayerAccessRegistry().getListeners()) {
            handler.onNetflixUiHidden();
        }
        GameStart.idle();
    }

    @Test
    public void closingTheSdkUiRefreshesTheStartupScreenAndBeginsStartupOnce() {
        StartupActivity startup = GameStart.startup().get();
        GameStart.awaitAgents();
        startup.warningText.setText("");
        sdkUiHidden();

        assertFalse(startup.warningText.getText().toString().isEmpty());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Civ6NativeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(StartupActivity.startupBegun);
        assertNull(GameStart.application().startupActivity);
        assertNull(Civ6Application.lastPlayerId);

        sdkUiHidden();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // the launcher opened again while the process lives: the SDK's UI closing leaves it, its continue goes on to the game
        StartupActivity again = GameStart.startup().get();
        sdkUiHidden();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        GameStart.game(again);
    }

    @Test
    public void noProfileLeftLogsTheSupportUserOutAndTellsTheEngine() throws Exception {
        GameStart.game();
        GameStart.awaitAgents();
        // The player who left had logged in to support (HelpshiftLogin's task).
        HashMap<String, String> user = new HashMap<>();
        user.put("userId", "p-before");
        support.NetflixSession.instance.queue.postNow(new app.tasks2.MultiTask(24, support.NetflixSession.instance, user));
        support.NetflixSession.instance.worker.drain();
        Civ6Application.lastPlayerId = "p-before";
        sdkUiHidden();
        support.NetflixSession.instance.worker.drain();

        assertTrue(NativeEngine.calls().contains("OnNetflixProfileChanged()"));
        assertTrue(SupportService.records().stream().anyMatch(r -> r.kind.equals("logout")));
        assertNull(Civ6Application.lastPlayerId);

        NativeEngine.reset();
        sdkUiHidden();
        assertFalse(NativeEngine.calls().contains("OnNetflixProfileChanged()"));
    }

    @Test
    public void supportNeedsASignedInPlayer() {
        Civ6NativeActivity game = GameStart.game().get();
        HashMap<String, String> metadata = new HashMap<>();
        metadata.put("level", "3");
        assertFalse(game.HelpshiftLogin());
        game.HelpshiftContactUs(metadata);
        game.HelpshiftFAQ(metadata);
        GameStart.idle();
        assertTrue(SupportService.records().isEmpty());
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void handledNativeExceptionsReachTheCrashServerWithBreadcrumbs() throws Exception {
        Civ6NativeActivity game = GameStart.game().get();
        GameStart.awaitAgents();
        int before = server.reports().size();
        game.LogHandledException("SIGSEGV", "null deref", "Unit::Move", "trace", "0x0");
        assertTrue(server.awaitReports(before + 1, 10_000));
        String report = server.reports().get(before);
        assertTrue(report.contains("SIGSEGV null deref:Unit::Move trace:0x0 language:"));
        assertTrue(server.attachments().stream().anyMatch(a -> a.contains("Civ6 Native game create")));
    }
}
