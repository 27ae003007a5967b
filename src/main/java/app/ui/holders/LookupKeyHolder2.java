/*
 * Exposes one shared string, lookupKey, set by StringDecoder at class load.
 */
package app.ui.holders;

public final class LookupKeyHolder2 {
    public static String lookupKey = StringDecoder.decode("");
}
