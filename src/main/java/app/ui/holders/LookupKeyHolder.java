/*
 * Exposes one shared string, lookupKey, set by StringDecoder at class load.
 */
package app.ui.holders;

public final class LookupKeyHolder {
    public static String lookupKey = StringDecoder.decode("");
}
