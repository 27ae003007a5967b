/*
 * A LogConfig subclass whose static tag is produced by StringDecoder when the class loads.
 */
package app.zalvozo;

import logging.LogConfig;

public final class DefaultTag extends LogConfig {
    public static String tag;

    static {
        tag = StringDecoder.decode("");
    }

    public DefaultTag(final String s) {
        super(s);
    }
}
