package firebase.registry;

import android.content.Context;

import builders.DatabaseBuilder;

import com.google.android.datatransport.TransportFactory;
import com.google.android.datatransport.cct.CCTDestination;
import com.google.android.datatransport.runtime.TransportRuntime;
import com.google.firebase.FirebaseApp;
import com.google.firebase.components.Lazy;
import com.google.firebase.installations.FirebaseInstallations;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * What ComponentDispatcher's kinds call in the served Firebase libraries where the first commit
 * names their shrunk private members: the transport factories of the data-transport registrar,
 * the shared executors of the executors registrar, the installations component, the common
 * registrar's value cleaner, and the extended-sRGB transfer functions of Compose's colour spaces.
 */
final class RegistrarFunctions {
    /** The background, lite and blocking executors (ExecutorsRegistrar's BG, LITE and BLOCKING). */
    static final Lazy<ScheduledExecutorService> a = new Lazy<>(() -> Executors.newScheduledThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors())));
    static final Lazy<ScheduledExecutorService> b = new Lazy<>(() -> Executors.newScheduledThreadPool(Runtime.getRuntime().availableProcessors()));
    static final Lazy<ScheduledExecutorService> c = new Lazy<>(() -> Executors.newScheduledThreadPool(4));

    private RegistrarFunctions() {
    }

    /** The data-transport registrar's factories: kind 0 the plain one, 1 the legacy backend's, 2 the current backend's. */
    static TransportFactory transportFactory(DatabaseBuilder container, int kind) {
        TransportRuntime.initialize(container.get(Context.class));
        return TransportRuntime.getInstance().newFactory(kind == 2 ? CCTDestination.INSTANCE : CCTDestination.LEGACY_INSTANCE);
    }

    /** The installations component of the container's app. */
    static Object installations(DatabaseBuilder container) {
        return FirebaseInstallations.getInstance(container.get(FirebaseApp.class));
    }

    /** A user-agent value with spaces and slashes made underscores (FirebaseCommonRegistrar's cleaner). */
    static String safeValue(String value) {
        return value.replace(' ', '_').replace('/', '_');
    }

    /** Extended sRGB's opto-electronic transfer (linear to encoded), sign-preserving. */
    static double extendedSrgbOetf(double x) {
        double a = Math.abs(x);
        double v = a >= 0.0031308 ? 1.055 * Math.pow(a, 1 / 2.4) - 0.055 : 12.92 * a;
        return Math.copySign(v, x);
    }

    /** Extended sRGB's electro-optical transfer (encoded to linear), sign-preserving. */
    static double extendedSrgbEotf(double x) {
        double a = Math.abs(x);
        double v = a >= 0.04045 ? Math.pow((a + 0.055) / 1.055, 2.4) : a / 12.92;
        return Math.copySign(v, x);
    }
}
