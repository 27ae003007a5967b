package com.bradeno.civvi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

import civ6.host.DownloadServer;
import downloads.DownloadDatabase;
import downloads.DownloadRequest;
import storage.StorageUtils;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class Civ6DownloaderTest {
    private final Context context = ApplicationProvider.getApplicationContext();

    @After
    public void tearDown() {
        DownloadDatabase.reset();
    }

    @Test
    public void downloadsRecordedRequestsIntoTheObbDirectory() throws Exception {
        try (DownloadServer server = new DownloadServer()) {
            byte[] content = "expansion-data".getBytes("UTF-8");
            server.hold("main.1.dlc.obb", content);
            Civ6Downloader downloader = new Civ6Downloader(context, server.baseUrl());
            downloader.request("main.1.dlc.obb", content.length);

            assertEquals(1, downloader.downloadAll());

            File file = new File(StorageUtils.resolvePath(context, "main.1.dlc.obb"));
            assertArrayEquals(content, Files.readAllBytes(file.toPath()));
            DownloadRequest[] stored = DownloadDatabase.from(context).getRequests();
            assertEquals(1, stored.length);
            assertTrue(stored[0].done);
            assertFalse(new File(file.getPath() + ".tmp").exists());
            assertFalse(Civ6Downloader.isActive);
        }
    }

    @Test
    public void resumesAPartialTempFileWithARangeRequest() throws Exception {
        try (DownloadServer server = new DownloadServer()) {
            byte[] content = "0123456789".getBytes("UTF-8");
            server.hold("patch.obb", content);
            Civ6Downloader downloader = new Civ6Downloader(context, server.baseUrl());
            DownloadRequest request = downloader.request("patch.obb", content.length);
            PartialDownload part = new PartialDownload(request, downloader);
            assertEquals(StorageUtils.getDownloadDir(context) + File.separator + "patch.obb.tmp", part.tempPath);
            Files.write(new File(part.tempPath).toPath(), "0123".getBytes("UTF-8"));

            assertTrue(downloader.download(request));

            assertEquals("GET /patch.obb bytes=4-", server.requests.get(0));
            assertArrayEquals(content, Files.readAllBytes(new File(StorageUtils.resolvePath(context, "patch.obb")).toPath()));
        }
    }

    @Test
    public void aMissingFileFailsAndStaysNotDone() throws Exception {
        try (DownloadServer server = new DownloadServer()) {
            Civ6Downloader downloader = new Civ6Downloader(context, server.baseUrl());
            DownloadRequest request = downloader.request("absent.obb", 10);

            assertFalse(downloader.download(request));
            assertFalse(DownloadDatabase.from(context).getRequests()[0].done);
        }
    }

    @Test
    public void obbNamesFollowTheExpansionScheme() {
        String pkg = context.getPackageName();
        long vc = StorageUtils.versionCode(context);
        assertEquals("main." + vc + "." + pkg + ".obb", StorageUtils.mainObbName(context, true));
        assertEquals("patch." + vc + "." + pkg + ".dlc.obb", StorageUtils.patchObbName(context, false));
        assertEquals("/abs/x.obb", StorageUtils.resolvePath(context, "/abs/x.obb"));
    }
}
