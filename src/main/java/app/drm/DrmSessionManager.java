/*
 * Sets up the MSL environment's DRM state. The constructor builds one MediaDrmCrypto over the
 * shared LicenseSession, checks it, and registers it both as the default and as the only entry of
 * the id-keyed crypto map inherited from MediaDrmCryptoRegistry. It then creates the
 * ServiceUrlBuilder from the given crypto context. The two static helpers send errors to the log
 * and to the crash reporters.
 */
package app.drm;

import android.content.Context;

import androidx.compose.foundation.lazy.grid.a_2;

import com.netflix.mediaclient.service.user.UserAgent;

import app.drm2.DrmErrorListener;
import app.drm2.LicenseSession;
import app.drm2.LicenseSessionHolder;
import app.status2.ActivityLifecycleTracker;
import app.resources.ResourceFactory;
import app.network.MslEnvironment;
import app.request.CryptoContext;
import app.crashreporting.CrashReporterHolder;
import app.agent2.CrashReportSink;

import java.util.HashMap;

/**
 * DRM session manager that holds the MediaDrmCrypto wrapper and the service URL builder.
 */
public final class DrmSessionManager extends MediaDrmCryptoRegistry implements MslEnvironment {
    public static String drmTag = XorStringDecoder.decodeString("");
    public static String sessionKey = XorStringDecoder.decodeString("");
    public static String licenseTag = XorStringDecoder.decodeString("");
    public static String logSuffix = XorStringDecoder.decodeString("");
    public static String factoryTag = XorStringDecoder.decodeString("");
    public static String providerTag = XorStringDecoder.decodeString("");
    public static String providerKey = XorStringDecoder.decodeString("");
    public static String mediaTag = XorStringDecoder.decodeString("");
    public static String storageTag = XorStringDecoder.decodeString("");
    public final Context context;
    public final UserAgent userAgent;
    public final ResourceFactory storageCache;
    public final ActivityLifecycleTracker timeSource;
    public final ServiceUrlBuilder urlBuilder;
    public final DrmErrorListener mediaDrmFactory;
    public final HashMap sessions;
    public final MediaDrmCrypto drmCrypto;

    /** Logs an MSL store failure of this DRM environment (the store's entity removal, logout). */
    public static void reportError(final String message, final Throwable error, final Object detail) {
        com.netflix.mediaclient.Log.error(drmTag, message, error, detail);
    }

    public DrmSessionManager(Context context, UserAgent userAgent, CryptoContext cryptoContext, DrmErrorListener drmErrorListener, ActivityLifecycleTracker activityLifecycleTracker) {
        this.sessions = new HashMap();
        this.context = context;
        this.userAgent = userAgent;
        this.mediaDrmFactory = drmErrorListener;
        this.timeSource = activityLifecycleTracker;
        this.storageCache = new ResourceFactory(context, 3, false);
        int counter = MediaDrmCrypto.counter;
        LicenseSession current = LicenseSessionHolder.instance;
        LicenseSession licenseSession;
        // Reading under the LicenseSessionHolder class monitor makes any write done under that
        // same monitor visible to this thread.
        synchronized (LicenseSessionHolder.class) {
            licenseSession = LicenseSessionHolder.instance;
        }
        this.drmCrypto = new MediaDrmCrypto(licenseSession);
        // checkSessionState throws NullPointerException when the license session's scheme version
        // is not 1, so construction fails before anything is registered or the URL builder exists.
        this.drmCrypto.checkSessionState();
        // sessions and the inherited cryptoById end up as the same map object, so entries put
        // through either are visible to both. drmCrypto starts as its only entry, under
        // sessionKey, and also serves as defaultCrypto.
        this.sessions.put(sessionKey, this.drmCrypto);
        this.defaultCrypto = this.drmCrypto;
        this.cryptoById = this.sessions;
        this.urlBuilder = new ServiceUrlBuilder(cryptoContext);
    }

    /**
     * Appends logSuffix and, when obj is non-null, the map's toString to the builder from a_2.t.
     * It then wraps the text with the cause in a new Throwable and reports it to both the crash
     * reporter and CrashReportSink without rethrowing.
     */
    public static void logHandledError(String message, Throwable throwable, HashMap obj) {
        StringBuilder sb = a_2.t(message);
        sb.append(logSuffix);
        if (obj != null) sb.append(obj);
        Throwable ex = new Throwable(sb.toString(), throwable);
        CrashReporterHolder.getInstance().logHandledException(ex);
        CrashReportSink.report(ex);
    }
}
