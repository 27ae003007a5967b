/*
 * Runs heartbeat storage work as a Callable, with the type number choosing the branch. Type 0
 * drains every stored heartbeat into one compressed payload string, and any other type stores one
 * heartbeat for the current user agent. Each branch locks the owning controller, the same monitor
 * that the controller's synchronized getHeartBeatCode holds.
 */
package app.heartbeat;

import android.util.Base64OutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import useragent.UserAgentSource;

public final class HeartbeatTask implements Callable {
    public final int type;
    public final DefaultHeartBeatController owner;

    public HeartbeatTask(DefaultHeartBeatController owner, int i) {
        this.type = i;
        this.owner = owner;
    }

    @Override
    public final Object call() throws IOException, JSONException {
        DefaultHeartBeatController defaultHeartBeatController = owner;
        switch (type) {
            case 0:
                // Collects and clears the stored heartbeats, returning them as gzipped Base64 JSON
                synchronized (defaultHeartBeatController) {
                    HeartBeatStorage storage = (HeartBeatStorage) defaultHeartBeatController.storage.get();
                    ArrayList records = storage.getAllHeartBeats();
                    // Records are deleted before the JSON is built. If building or compressing
                    // then throws, those heartbeats are gone and are not returned.
                    storage.deleteAllHeartBeats();
                    JSONArray heartbeats = new JSONArray();
                    for (int i = 0; i < records.size(); i++) {
                        HeartBeatRecord record = (HeartBeatRecord) records.get(i);
                        JSONObject entry = new JSONObject();
                        entry.put("agent", record.userAgent);
                        entry.put("dates", new JSONArray(record.dates));
                        heartbeats.put(entry);
                    }
                    JSONObject payload = new JSONObject();
                    payload.put("heartbeats", heartbeats);
                    payload.put("version", "2");
                    ByteArrayOutputStream output = new ByteArrayOutputStream();
                    // Flag 11 is Base64.URL_SAFE | NO_WRAP | NO_PADDING, so the string has no line
                    // breaks and no trailing '='. GZIP wraps Base64, so bytes are compressed first
                    // and then encoded. The inner try closes GZIP first, so its trailer reaches
                    // the encoder before the encoder flushes its last characters.
                    try (Base64OutputStream base64Output = new Base64OutputStream(output, 11)) {
                        try (OutputStream gzipOutputStream = new GZIPOutputStream(base64Output)) {
                            gzipOutputStream.write(payload.toString().getBytes("UTF-8"));
                        }
                    }
                    // The buffer is read only after both streams have closed and flushed.
                    return output.toString("UTF-8");
                }
            default:
                // Records a heartbeat for the current user agent
                synchronized (defaultHeartBeatController) {
                    HeartBeatStorage storage2 = (HeartBeatStorage) defaultHeartBeatController.storage.get();
                    long currentTimeMillis = System.currentTimeMillis();
                    storage2.storeHeartBeat(((UserAgentSource) defaultHeartBeatController.heartBeatInfo.get()).getUserAgent(), currentTimeMillis);
                }
                return null;
        }
    }
}
