package shadows;

import backtraceio.library.base.BacktraceBase;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric shadow standing in for the part of Backtrace's client that needs its native library
 * (libbacktrace-native, which the host cannot load): the class's static set-up runs without
 * loading it. Everything else (reports, breadcrumbs, the HTTP upload) is the library's own code.
 */
@Implements(BacktraceBase.class)
public class ShadowBacktraceBase {
    @Implementation
    protected static void __staticInitializer__() {
        ReflectionHelpers.setStaticField(BacktraceBase.class, "LOG_TAG", BacktraceBase.class.getSimpleName());
        ReflectionHelpers.setStaticField(BacktraceBase.class, "version", "3.7.0");
    }
}
