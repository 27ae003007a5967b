package com.bradeno.civvi;

import android.app.Application;

import com.netflix.games.NetflixGames;

/**
 * The game's Application: creates the SDK (NetflixGames) with NetflixAccessHandler as its event
 * handler, starts the support session, and keeps the state that the startup screen, the access handler and the game activity
 * share.
 */
public class Civ6Application extends Application {
    public static Civ6Application instance;

    /** The player id seen at the last close of the SDK's UI (null: nobody signed in). */
    public static String lastPlayerId;

    /** The startup screen while it waits for the SDK's UI to close, else null. */
    public StartupActivity startupActivity;

    /** Set by Civ6Downloader when it has replaced the OBB files. */
    public boolean obbFilesUpdated;

    public boolean appsFlyerEnabled;
    public boolean appsFlyerLoginLogged;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appsFlyerEnabled = getResources().getBoolean(R.bool.appsflyer_enabled);
        NetflixGames.initialize(this, new NetflixAccessHandler(this));
        // The game's support session (Helpshift): contact us, FAQ, login and logout.
        support.NetflixSession.install(this);
    }
}
