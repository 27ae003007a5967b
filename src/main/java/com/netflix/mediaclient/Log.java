package com.netflix.mediaclient;

import java.util.IllegalFormatException;

/**
 * The SDK's logging facade over android.util.Log. The first argument is the tag; the other
 * arguments are joined into the message, and a Throwable among them is logged as the cause. The
 * short names a..f are the levels verbose, error, warn, debug, error and info in that order of
 * use; the *Format names format their message with the remaining arguments.
 */
public final class Log {
    public static boolean isDebugEnabled = true;
    /** Further switches callers read before building a log message (all on). */
    public static boolean enabled = true;
    public static boolean debugEnabled = true;
    public static boolean loggingEnabled = true;
    public static boolean verboseEnabled = true;

    private Log() {
    }

    private static int out(int priority, Object[] args) {
        if (args == null || args.length == 0) {
            return 0;
        }
        String tag = args[0] == null ? "nf_log" : String.valueOf(args[0]);
        StringBuilder message = new StringBuilder();
        Throwable cause = null;
        for (int i = 1; i < args.length; i++) {
            if (args[i] instanceof Throwable && cause == null) {
                cause = (Throwable) args[i];
                continue;
            }
            message.append(args[i]);
        }
        if (cause != null) {
            message.append('\n').append(android.util.Log.getStackTraceString(cause));
        }
        return android.util.Log.println(priority, tag, message.toString());
    }

    private static int format(int priority, Object[] args) {
        if (args == null || args.length < 2) {
            return out(priority, args);
        }
        Object[] rest = new Object[args.length - 2];
        System.arraycopy(args, 2, rest, 0, rest.length);
        String text;
        try {
            text = String.format(String.valueOf(args[1]), rest);
        } catch (IllegalFormatException e) {
            text = String.valueOf(args[1]);
        }
        return out(priority, new Object[]{args[0], text});
    }

    public static int a(Object... args) { return out(android.util.Log.VERBOSE, args); }
    public static int b(Object... args) { return out(android.util.Log.ERROR, args); }
    public static int c(Object... args) { return out(android.util.Log.WARN, args); }
    public static int d(Object... args) { return out(android.util.Log.DEBUG, args); }
    public static int e(Object... args) { return out(android.util.Log.ERROR, args); }
    public static int f(Object... args) { return out(android.util.Log.INFO, args); }
    public static int i(Object... args) { return out(android.util.Log.INFO, args); }
    public static int v(Object... args) { return out(android.util.Log.VERBOSE, args); }
    public static int w(Object... args) { return out(android.util.Log.WARN, args); }

    public static int alert(Object... args) { return out(android.util.Log.ASSERT, args); }
    public static int debug(Object... args) { return out(android.util.Log.DEBUG, args); }
    public static int error(Object... args) { return out(android.util.Log.ERROR, args); }
    public static int exception(Object... args) { return out(android.util.Log.ERROR, args); }
    public static int info(Object... args) { return out(android.util.Log.INFO, args); }
    public static int log(Object... args) { return out(android.util.Log.DEBUG, args); }
    public static int logException(Object... args) { return out(android.util.Log.ERROR, args); }
    public static int notice(Object... args) { return out(android.util.Log.INFO, args); }
    public static int print(Object... args) { return out(android.util.Log.INFO, args); }
    public static int reportError(Object... args) { return out(android.util.Log.ERROR, args); }
    public static int verbose(Object... args) { return out(android.util.Log.VERBOSE, args); }
    public static int verboseWithThrowable(Object... args) { return out(android.util.Log.VERBOSE, args); }
    public static int warn(Object... args) { return out(android.util.Log.WARN, args); }
    public static int write(Object... args) { return out(android.util.Log.DEBUG, args); }

    public static int debugFormat(Object... args) { return format(android.util.Log.DEBUG, args); }
    public static int debugWithArgs(Object... args) { return format(android.util.Log.DEBUG, args); }
    public static int logFormat(Object... args) { return format(android.util.Log.DEBUG, args); }
    public static int verboseFormat(Object... args) { return format(android.util.Log.VERBOSE, args); }
    public static int warnFormat(Object... args) { return format(android.util.Log.WARN, args); }

    public static boolean isLoggable(String tag, int level) {
        return android.util.Log.isLoggable(tag, level);
    }

    /** The stack trace of a throwable as text ("" for null). */
    public static String a(Throwable t) { return getStackTraceString(t); }
    public static String details(Throwable t) { return getStackTraceString(t); }
    public static String stackTrace(Throwable t) { return getStackTraceString(t); }
    public static String stackTraceOf(Throwable t) { return getStackTraceString(t); }
    public static String stackTraceString(Throwable t) { return getStackTraceString(t); }

    public static String getStackTraceString(Throwable t) {
        return t == null ? "" : android.util.Log.getStackTraceString(t);
    }
}
