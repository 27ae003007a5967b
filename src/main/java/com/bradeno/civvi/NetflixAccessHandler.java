/*
 * Reacts to Netflix Games SDK callbacks by hiding the Netflix access button while the Netflix UI
 * is open and showing it again once it closes. On close it reads the current profile and reports
 * the session's first login to AppsFlyer. It also fills the waiting startup screen's texts and
 * starts startup at most once, logs the support session out when no profile remains, and tells the
 * native activity if the player id changed since the previous close.
 */
package com.bradeno.civvi;

import android.util.Log;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;
import com.bradeno.civvi.R.id;
import com.bradeno.civvi.R.string;
import com.netflix.games.NetflixGames;
import com.netflix.games.NetflixResult;
import com.netflix.games.player.access.EventHandler;
import com.netflix.games.player.access.PlayerAccessEvent;
import com.netflix.games.player.profiles.CurrentProfile;

import java.util.HashMap;
import java.util.Map;

import tasks.LogoutTask;
import support.NetflixSession;
import util.ArrayUtils;

public final class NetflixAccessHandler implements EventHandler {
    public final Civ6Application application;

    public NetflixAccessHandler(Civ6Application application) {
        this.application = application;
    }

    @Override
    public void onNetflixUiShown() {
        // Either singleton may be missing; in that case only the log line runs.
        if((NetflixGames.getInstance() != null) && (Civ6NativeActivity.GetInstance() != null)) {
            NetflixGames.getInstance().getAccessApi().hideNetflixAccessButton(Civ6NativeActivity.GetInstance());
        }

        Log.i("Civ6Application", "NETFLIX: UI SHOWN");
    }

    @Override
    public void onPlayerAccessChanged(PlayerAccessEvent playerAccessEvent) {
        // A missing event part only produces an error log; the event drives no other action here.
        if((playerAccessEvent == null) || (playerAccessEvent.getCurrent() == null)
            || (playerAccessEvent.eventType() == null)) {
            Log.e("Civ6Application", "NETFLIX: PlayerAccessEvent or PlayerAccessEvent.getCurrent() "
                + "or PlayerAccessEvent.eventType() is null");
        } else {
            Log.i("Civ6Application", "NETFLIX: " + playerAccessEvent.getCurrent().getPlayerId() + " "
                + playerAccessEvent.eventType().toString());
        }
    }

    @Override
    public void onNetflixUiHidden() {
        NetflixResult<CurrentProfile> res = NetflixGames.getInstance().getProfilesApi().getCurrentProfile();
        // A null profile means no one is logged in, so playerId stays null and the log shows
        // 'logged out'.
        String playerId = (res.getData() != null) ? res.getData().getPlayerId() : null;
        Log.i("Civ6Application", "NETFLIX: UI HIDDEN, PLAYER ID: '" + ((null == playerId)
            ? "logged out" : playerId) + "'");

        // Report the first login of this session to AppsFlyer
        if(application.appsFlyerEnabled && !application.appsFlyerLoginLogged && (null != playerId)) {
            // Setting the flag just below stops later UI closes from reporting again while it
            // stays true; a null playerId never reports.
            AppsFlyerLib.getInstance().setCustomerUserId(playerId);
            application.appsFlyerLoginLogged = true;

            // The login event is sent with an empty value map.
            Map<String, Object> eventValues = new HashMap<>();
            AppsFlyerLib.getInstance().logEvent(application.getApplicationContext(),
                "af_login", eventValues);
        }

        StartupActivity activity = application.startupActivity;
        // Only runs while the application holds a startup screen; its texts are reloaded through
        // localizedString.
        if(null != activity) {
            activity.warningText.setText(activity.localizedString(string.txt_civvi_warning));
            ((TextView) activity.findViewById(id.login_text)).setText(activity.localizedString(string.login_start));
            ((TextView) activity.findViewById(id.login_text_or)).setText(activity.localizedString(string.login_txt_or));

            activity.alreadyAccountText.setText(activity.localizedString(string.login_alreadyaccount));
            activity.retryText.setText(activity.localizedString(string.login_etagain));
            // The button label depends on showExit: exit when true, continue otherwise.
            activity.continueButton.setText(activity.localizedString(activity.showExit ? string.login_exit : string.login_continue));

            activity.startupState = StartupActivity.getStartupState();
            // The static flag keeps beginStartup to a single call even if several startup screens
            // reach this point.
            if(!StartupActivity.startupBegun) {
                StartupActivity.startupBegun = true;
                activity.beginStartup();
            }
            // Cleared so later UI closes skip this whole block.
            application.startupActivity = null;
        }

        // No profile any more: log the user out of the support session
        if((res.getData() == null) && NetflixSession.isReady()) {
            ArrayUtils.log(null, "Helpshift", "Logging out the user");
            // The logout is queued on the session's worker rather than run in this callback, with
            // the argument 20 passed to LogoutTask.
            final NetflixSession session = NetflixSession.instance;
            session.worker.submit(new LogoutTask(session, 20));
        }

        // Compared before lastPlayerId is overwritten: a change from "A" to "B" or from "A" to
        // null notifies the native side, but a first login from null does not.
        if((null != Civ6Application.lastPlayerId) && !Civ6Application.lastPlayerId.equals(playerId)
            && (Civ6NativeActivity.GetInstance() != null)) {
            Civ6NativeActivity.GetInstance().OnNetflixProfileChanged();
        }

        // Stored even when null, so a later login counts as a first login and not as a profile
        // change.
        Civ6Application.lastPlayerId = playerId;
        // Restores the button hidden in onNetflixUiShown.
        if(Civ6NativeActivity.GetInstance() != null) {
            NetflixGames.getInstance().getAccessApi().showNetflixAccessButton(Civ6NativeActivity.GetInstance());
        }
    }
}
