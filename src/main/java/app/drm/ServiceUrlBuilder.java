/*
 * Produces the service URL as urlPrefix + path + urlSuffix. path is an override stored in
 * preferences if one is set; otherwise it is a fixed path chosen by the device's resolved
 * environment. configSource is read only by buildUrl.
 */
package app.drm;

import com.netflix.mediaclient.Log;
import com.netflix.mediaclient.util.PreferenceUtils;
import com.netflix.mediaclient.util.StringUtils;

import app.device.ButtonSizeMapping;
import app.request.CryptoContext;
import app.request.GraphQlAgent;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Builds the service URL from a configured override path, or from the default path
 * for the current environment when no override is set.
 */
public final class ServiceUrlBuilder {
    public static String urlSuffix = XorStringDecoder.decodeString("");
    public static String urlPrefix = XorStringDecoder.decodeString("");
    public static String urlLogTag = XorStringDecoder.decodeString("");
    public static String stagingPath = XorStringDecoder.decodeString("");
    public static String defaultPath = XorStringDecoder.decodeString("");
    public static String urlOverrideKey = XorStringDecoder.decodeString("");
    public static String alternatePath = XorStringDecoder.decodeString("");
    public static String urlLogPrefix = XorStringDecoder.decodeString("");
    public static String malformedUrlMessage = XorStringDecoder.decodeString("");
    public static String thirdPath = XorStringDecoder.decodeString("");
    public final CryptoContext configSource;

    public ServiceUrlBuilder(CryptoContext cryptoContext) {
        this.configSource = cryptoContext;
    }

    public final URL buildUrl() {
        // configSource must be a GraphQlAgent; any other CryptoContext makes this cast throw
        // ClassCastException.
        ButtonSizeMapping deviceInfo = ((GraphQlAgent) this.configSource).deviceInfo;
        String urlSuffix = ServiceUrlBuilder.urlSuffix;
        // With an empty default, an absent preference and a stored empty string are handled alike;
        // both fall through to the environment switch.
        String path = PreferenceUtils.getString(deviceInfo.context, urlOverrideKey, "");
        if (!StringUtils.isEmpty(path)) {
            if (Log.debugEnabled) {
                Log.debug(urlLogTag, new StringBuilder(urlLogPrefix).append(path).toString());
            }
        } else {
            path = defaultPath;
            // Ordinals 0 to 3 pick defaultPath, alternatePath, thirdPath and stagingPath in turn;
            // any other ordinal keeps the defaultPath assigned just above.
            switch (ButtonSizeMapping.resolveEnvironment(deviceInfo.context).ordinal()) {
                case 0:
                    path = defaultPath;
                    break;
                case 1:
                    path = alternatePath;
                    break;
                case 2:
                    path = thirdPath;
                    break;
                case 3:
                    path = stagingPath;
                    break;
            }
        }
        StringBuilder url = new StringBuilder(urlPrefix).append(path).append(urlSuffix);
        try {
            return new URL(url.toString());
        } catch (MalformedURLException e) {
            // The checked MalformedURLException is rethrown unchecked, so callers need no catch,
            // but a bad override path fails at call time.
            throw new IllegalStateException(malformedUrlMessage, e);
        }
    }
}
