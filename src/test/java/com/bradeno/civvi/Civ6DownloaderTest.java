package com.bradeno.civvi;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import civ6.host.DownloadServer;
import downloads.DownloadDatabase;
import storage.StorageUtils;

/** The expansion-file download from the program's start: the launcher fetches the downloadable content's files. */
@RunWith(RobolectricTestRunner.class)
public class Civ6DownloaderTest {
    private DownloadServer server;
    private Civ6Application app;
    private String main;
    private String patch;

    @Before
    public void setUp() throws Exception {
        server = new DownloadServer();
        System.setProperty(Civ6Downloader.SERVER_URL_PROPERTY, server.baseUrl());
        app = GameStart.application();
        main = StorageUtils.mainObbName(app, false);
        patch = StorageUtils.patchObbName(app, false);
        server.hold(main, "main-dlc".getBytes(UTF_8));
    }

    @After
    public void tearDown() {
        System.clearProperty(Civ6Downloader.SERVER_URL_PROPERTY);
        server.close();
        DownloadDatabase.reset();
    }

    @Test
    public void theLauncherDownloadsTheFilesTheGameReadsAndClears() throws Exception {
        server.hold(patch, "patch-dlc".getBytes(UTF_8));
        StartupActivity startup = GameStart.startup().get();
        startup.continueButton.performClick();
        GameStart.until(() -> !Civ6Downloader.isActive);

        Intent next = shadowOf(app).getNextStartedActivity();
        Civ6NativeActivity game = Robolectric.buildActivity(Civ6NativeActivity.class, next).setup().get();
        assertEquals(Arrays.asList("GET /" + main, "GET /" + patch), server.requests);
        assertTrue(game.GetObbFilesUpdated());
        String[] paths = game.GetOBBPaths();
        assertArrayEquals("main-dlc".getBytes(UTF_8), Files.readAllBytes(new File(paths[1]).toPath()));
        assertArrayEquals("patch-dlc".getBytes(UTF_8), Files.readAllBytes(new File(paths[3]).toPath()));

        game.ClearDLCAndTerminateProgram();
        assertFalse(new File(paths[1]).exists());
        assertFalse(new File(paths[3]).exists());
        assertTrue(game.isFinishing());
    }

    @Test
    public void aFileTheServerLacksLeavesOnlyExitThenTheNextStartFetchesIt() throws Exception {
        StartupActivity startup = GameStart.startup().get();
        GameStart.until(() -> !Civ6Downloader.isActive);

        assertEquals(startup.localizedString(R.string.login_exit), startup.continueButton.getText().toString());
        assertEquals(View.VISIBLE, startup.retryText.getVisibility());
        startup.continueButton.performClick();
        assertTrue(startup.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());

        server.requests.clear();
        server.hold(patch, "patch-dlc".getBytes(UTF_8));
        startup = GameStart.startup().get();
        GameStart.until(() -> !Civ6Downloader.isActive);
        GameStart.game(startup);
        assertEquals(Arrays.asList("GET /" + patch), server.requests);
    }
}
