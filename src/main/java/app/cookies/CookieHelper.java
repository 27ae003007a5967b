/*
 * Reads and writes WebView cookies through the platform CookieManager. Every access goes through
 * getCookieManager, so a manager that cannot be obtained becomes null and each caller does nothing
 * or returns null. The two setters each write one named cookie against cookieSetUrl, then flush
 * and log the whole cookie string read back from cookieGetUrl. findCookieValue parses such a
 * string to pick out one value. All names, URLs and log texts are static strings decoded once at
 * class load.
 */
package app.cookies;

import android.text.TextUtils;
import android.webkit.CookieManager;

import com.netflix.mediaclient.Log;

public abstract class CookieHelper {
    /**
     * Set on the first failure to get the manager and never cleared in this class.
     */
    public static boolean cookieManagerUnavailable;
    public static String cookieSetUrl = StringDecoder.decode("");
    public static String cookieGetUrl = StringDecoder.decode("");
    public static String primaryCookieName = StringDecoder.decode("");
    public static String secondaryCookieName = StringDecoder.decode("");
    public static String logTag = StringDecoder.decode("");
    public static String cookieFoundFormat = StringDecoder.decode("");
    public static String secondaryLogPrefix = StringDecoder.decode("");
    public static String primaryLogPrefix = StringDecoder.decode("");

    /**
     * Splits the header into pieces and each piece again, and returns the second part of the first
     * piece whose trimmed first part equals name ignoring case. Pieces with fewer than two parts
     * are skipped, a null header or no match gives null, and the returned value is not trimmed.
     */
    public static String findCookieValue(String name, String cookies) {
        String value;
        if (cookies != null) {
            for (String pair : cookies.split("")) {
                String[] parts = pair.split("");
                if (parts.length >= 2 && name.equalsIgnoreCase(parts[0].trim())) {
                    value = parts[1];
                    Log.d(logTag, cookieFoundFormat, name, value);
                    return value;
                }
            }
        }
        value = null;
        return value;
    }

    public static void setSecondaryCookie(String str) {
        // A null or empty value skips the write, but the flush and log below still run.
        if (!TextUtils.isEmpty(str)) {
            setCookie(secondaryCookieName, str);
        }
        // Flushing pushes the new cookie to persistent storage before the cookie state is logged.
        CookieManager manager = getCookieManager();
        if (manager != null) {
            manager.flush();
        }
        Log.a(logTag, new StringBuilder(secondaryLogPrefix).append(getCookies()).toString());
    }

    /**
     * Any Throwable from getInstance is swallowed and reported as null, so every caller must check
     * the result.
     */
    public static CookieManager getCookieManager() {
        try {
            return CookieManager.getInstance();
        } catch (Throwable unused) {
            if (!cookieManagerUnavailable) {
                cookieManagerUnavailable = true;
            }
            return null;
        }
    }

    public static void setPrimaryCookie(String str) {
        if (!TextUtils.isEmpty(str)) {
            setCookie(primaryCookieName, str);
        }
        CookieManager manager = getCookieManager();
        if (manager != null) {
            manager.flush();
        }
        Log.a(logTag, new StringBuilder(primaryLogPrefix).append(getCookies()).toString());
    }

    public static String getCookies() {
        CookieManager manager = getCookieManager();
        if (manager == null) {
            return null;
        }
        // Reads from cookieGetUrl, a separate field from cookieSetUrl, so the two can name
        // different URLs.
        return manager.getCookie(cookieGetUrl);
    }

    public static void setCookie(String name, String value) {
        StringBuilder sb = new StringBuilder();
        sb.append(name);
        sb.append("");
        sb.append(value);
        String cookie = sb.toString();
        CookieManager manager = getCookieManager();
        if (manager != null) {
            manager.setCookie(cookieSetUrl, cookie);
        }
    }
}
