/*
 * Sets the shared lookupKey through StringDecoder at class load, then makes one discarded decode
 * call.
 */
package app.ui.holders;

public final class LookupKeyHolder3 {
    public static String lookupKey = StringDecoder.decode("");

    static {
        StringDecoder.decode("");
    }
}
