package com.bradeno.civvi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.tasks.AuthReceiverHolder;

/**
 * The launcher: the startup screen with its sign-in texts in the profile's language. Startup
 * begins when the SDK's UI first closes (NetflixAccessHandler) or when the player continues; it
 * leads on to the game activity once the game's files are in place (Civ6Downloader fetches the
 * missing ones as the screen opens).
 */
public class StartupActivity extends Activity {
    public static final int STARTUP_READY = 0;
    public static final int STARTUP_DOWNLOADING = 1;

    /** The two OBB sets the game reads: the one whose holder dispatches, and the other. */
    public static AuthReceiverHolder[] authReceivers = {new AuthReceiverHolder(true), new AuthReceiverHolder(false)};

    /** Startup has begun in this process: the SDK's UI closing begins it at most once; continue always does. */
    public static boolean startupBegun;

    public int startupState;
    public boolean showExit;

    public TextView warningText;
    public TextView alreadyAccountText;
    public TextView retryText;
    public Button continueButton;

    public static int getStartupState() {
        return Civ6Downloader.isActive ? STARTUP_DOWNLOADING : STARTUP_READY;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_startup);
        warningText = findViewById(R.id.warning_text);
        alreadyAccountText = findViewById(R.id.already_account_text);
        retryText = findViewById(R.id.retry_text);
        continueButton = findViewById(R.id.continue_button);

        warningText.setText(localizedString(R.string.txt_civvi_warning));
        ((TextView) findViewById(R.id.login_text)).setText(localizedString(R.string.login_start));
        ((TextView) findViewById(R.id.login_text_or)).setText(localizedString(R.string.login_txt_or));
        alreadyAccountText.setText(localizedString(R.string.login_alreadyaccount));
        retryText.setText(localizedString(R.string.login_etagain));
        continueButton.setText(localizedString(showExit ? R.string.login_exit : R.string.login_continue));
        continueButton.setOnClickListener(v -> {
            if (showExit) {
                finish();
            } else {
                startupBegun = true;
                beginStartup();
            }
        });

        Civ6Downloader.startIfRequired(this);
        startupState = getStartupState();
        Civ6Application.instance.startupActivity = this;
    }

    /** A string in the signed-in profile's language. */
    public String localizedString(int id) {
        return Civ6NativeActivity.getStringNetflix(id, this);
    }

    /** Goes on to the game once its files are ready; while they download, the screen stays. */
    public void beginStartup() {
        if (startupState == STARTUP_READY) {
            startActivity(new Intent(this, Civ6NativeActivity.class));
            finish();
        }
    }

    /** The download ended: on to the game if startup has begun, or, when a file is missing, only exit (and try again). */
    public void downloadEnded(boolean complete) {
        if (complete) {
            startupState = getStartupState();
            if (startupBegun) {
                beginStartup();
            }
        } else {
            showExit = true;
            continueButton.setText(localizedString(R.string.login_exit));
            retryText.setVisibility(View.VISIBLE);
        }
    }
}
