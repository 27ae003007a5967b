/*
 * Provides one shared LogConfig that is also a TraceTag; it is created once at class load with a
 * name from StringDecoder.
 */
package app.zalvozo;

import logging.LogConfig;

import tracing.TraceTag;

public final class SharedTag extends LogConfig implements TraceTag
{
    public static final SharedTag instance;
    
    public SharedTag(final String s) {
        super(s);
    }
    
    static {
        instance = new SharedTag(StringDecoder.decode(""));
    }
}
