/*
 * A non-final LogConfig subclass whose static tag comes from StringDecoder at class load.
 */
package app.zalvozo;

import logging.LogConfig;

public class SecondaryTag extends LogConfig {
    public static String tag;

    static {
        tag = StringDecoder.decode("");
    }

    public SecondaryTag(final String s) {
        super(s);
    }
}
