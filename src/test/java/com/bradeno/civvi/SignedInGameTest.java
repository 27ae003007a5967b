package com.bradeno.civvi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import backend.BackendServer;
import com.appsflyer.AppsFlyerProperties;
import com.bradeno.civvi.engine.NativeEngine;
import com.helpshift.core.SupportService;
import com.netflix.mediaclient.android.app.Status;
import com.netflix.mediaclient.service.user.UserAgent;
import com.netflix.mediaclient.service.user.UserAgentCallback;
import com.netflix.mediaclient.ui.menu.MenuActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

/**
 * With a signed-in player, from the program's start: the player signs in
 * through the platform's user agent and the backend stand-in; the game's menu screen opening and
 * closing is what tells the game's access handler that the SDK's UI was shown and hidden.
 */
@RunWith(RobolectricTestRunner.class)
public class SignedInGameTest {
    @BeforeClass
    public static void backend() throws Exception {
        BackendServer.shared();
    }

    @Before
    public void setUp() {
        NativeEngine.reset();
        SupportService.clear();
    }

    /** The games menu opened over the game (as its access button opens it), then closed. */
    private static void openAndCloseTheMenu(Civ6NativeActivity game) {
        MenuActivity.startMenuSettingsActivity(game, null, false, "session");
        Intent started = shadowOf(game).getNextStartedActivity();
        ActivityController<MenuActivity> menu = Robolectric.buildActivity(MenuActivity.class, started).setup();
        menu.get().finish();
        menu.pause().stop().destroy();
        GameStart.idle();
    }

    @Test
    public void supportLogsTheSignedInPlayerInWithTheirPlayerIdAndHandle() throws Exception {
        GameStart.signIn(BackendServer.shared(), "hs@example.com", "pw");
        Civ6NativeActivity game = GameStart.game().get();

        assertTrue(game.HelpshiftLogin());
        support.NetflixSession.instance.worker.drain();
        SupportService.Record login = SupportService.records().stream().filter(r -> r.kind.equals("login")).findFirst().get();
        assertEquals("player-hs@example.com", login.name);
        assertEquals("player-hs@example.com", login.data.get("userId"));

        HashMap<String, String> metadata = new HashMap<>();
        metadata.put("level", "3");
        game.HelpshiftContactUs(metadata);
        GameStart.until(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent support = shadowOf(game).getNextStartedActivity();
        assertEquals(com.helpshift.activities.HSMainActivity.class.getName(), support.getComponent().getClassName());
        assertTrue(support.getStringExtra(com.helpshift.activities.HSMainActivity.EXTRA_CONFIG).contains("\"level\":\"3\""));
    }

    @Test
    public void theFirstSignInIsReportedToAppsFlyerOnceAndIsNoProfileChange() throws Exception {
        Civ6Application app = GameStart.application();
        GameStart.signIn(BackendServer.shared(), "af@example.com", "pw");
        Civ6NativeActivity game = GameStart.game().get();
        AppsFlyerProperties.getInstance().remove(AppsFlyerProperties.APP_USER_ID);

        openAndCloseTheMenu(game);
        assertTrue(app.appsFlyerLoginLogged);
        assertEquals("player-af@example.com", AppsFlyerProperties.getInstance().getString(AppsFlyerProperties.APP_USER_ID));
        assertEquals("player-af@example.com", Civ6Application.lastPlayerId);
        assertFalse(NativeEngine.calls().contains("OnNetflixProfileChanged()"));

        AppsFlyerProperties.getInstance().remove(AppsFlyerProperties.APP_USER_ID);
        openAndCloseTheMenu(game);
        assertEquals(null, AppsFlyerProperties.getInstance().getString(AppsFlyerProperties.APP_USER_ID));
    }

    @Test
    public void signingOutTellsTheEngineAndLogsThePlayerOutOfSupport() throws Exception {
        GameStart.signIn(BackendServer.shared(), "out@example.com", "pw");
        Civ6NativeActivity game = GameStart.game().get();
        assertTrue(game.HelpshiftLogin());
        support.NetflixSession.instance.worker.drain();
        openAndCloseTheMenu(game);

        UserAgent agent = GameStart.userAgent();
        AtomicReference<Status> out = new AtomicReference<>();
        agent.logoutUser(new UserAgentCallback() {
            @Override
            public void onLoginComplete(Status status, String userId, String name) {
            }

            @Override
            public void onLogoutComplete(Status status, String message) {
                out.set(status);
            }

            @Override
            public void onProfileChangeComplete(Status status, String userId, String name, String message) {
            }
        });
        GameStart.until(() -> out.get() != null && !agent.isUserLoggedIn());
        assertTrue(out.get().isSucceeded());

        openAndCloseTheMenu(game);
        support.NetflixSession.instance.worker.drain();
        assertTrue(NativeEngine.calls().contains("OnNetflixProfileChanged()"));
        assertTrue(SupportService.records().stream().anyMatch(r -> r.kind.equals("logout")));
        assertEquals(null, Civ6Application.lastPlayerId);
    }
}
