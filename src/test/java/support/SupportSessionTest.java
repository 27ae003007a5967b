package support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.helpshift.activities.HSMainActivity;
import com.helpshift.core.SupportService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;

import actions.HelpshiftAction;
import app.compose.util.IoUtils;
import app.tasks2.MultiTask;
import tasks.LogoutTask;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SupportSessionTest {
    private final Context context = ApplicationProvider.getApplicationContext();
    private NetflixSession session;

    @Before
    public void setUp() {
        SupportService.clear();
        session = NetflixSession.install(context);
    }

    @After
    public void tearDown() {
        NetflixSession.uninstall();
    }

    private static HashMap<String, String> user(String id, String name) {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", id);
        map.put("userName", name);
        return map;
    }

    private static long count(String kind) {
        return SupportService.records().stream().filter(r -> r.kind.equals(kind)).count();
    }

    @Test
    public void loginTaskLogsTheUserInOnceForTheSameData() {
        assertTrue(NetflixSession.isReady());
        session.queue.postNow(new MultiTask(24, session, user("p1", "Ada")));
        session.worker.drain();

        List<SupportService.Record> records = SupportService.records();
        SupportService.Record login = records.stream().filter(r -> r.kind.equals("login")).findFirst().get();
        assertEquals("p1", login.name);
        assertEquals("Ada", login.data.get("userName"));

        session.queue.postNow(new MultiTask(24, session, user("p1", "Ada")));
        session.worker.drain();
        assertEquals(1, count("login"));
    }

    @Test
    public void emptyLoginDataIsRejected() {
        session.queue.postNow(new MultiTask(24, session, new HashMap<>()));
        session.worker.drain();
        assertEquals(0, count("login"));
    }

    @Test
    public void logoutTaskLogsTheActiveUserOut() throws Exception {
        session.queue.postNow(new MultiTask(24, session, user("p2", "Bo")));
        session.worker.submit(new LogoutTask(session, LogoutTask.LOGOUT)).get();

        SupportService.Record logout = SupportService.records().stream().filter(r -> r.kind.equals("logout")).findFirst().get();
        assertEquals("p2", logout.name);
        assertTrue(session.userManager.currentUserInfo().get("userId").toString().startsWith("hsft_anon_"));
    }

    @Test
    public void actionsOpenTheSupportScreenWithTheirConfig() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HashMap<String, Object> config = new HashMap<>();
        HashMap<String, String> metadata = new HashMap<>();
        metadata.put("level", "7");
        config.put("customMetadata", metadata);

        new HelpshiftAction(config, activity, HelpshiftAction.SHOW_FAQS).run();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(HSMainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("HELP_CENTER_SERVICE", started.getStringExtra(HSMainActivity.EXTRA_MODE));
        assertTrue(started.getStringExtra(HSMainActivity.EXTRA_CONFIG).contains("\"level\":\"7\""));
    }

    @Test
    public void userChecksNeedAnIdOrAValidEmail() {
        assertTrue(IoUtils.isValidUser("p1", null));
        assertFalse(IoUtils.isValidUser(null, null));
        assertFalse(IoUtils.isValidUser("  ", null));
        assertFalse(IoUtils.isValidUser("p1", "not-an-email"));
        assertTrue(IoUtils.isValidUser(null, "a@b.io"));

        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", "  p1 ");
        map.put("userName", " ");
        IoUtils.sanitize(map);
        assertEquals("p1", map.get("userId"));
        assertFalse(map.containsKey("userName"));
    }
}
