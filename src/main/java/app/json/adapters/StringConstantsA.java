/*
 * Holds nine public string constants, each produced by StringDecoder.decode when the class
 * initializes; the fields are not final, so any code can reassign them.
 */
package app.json.adapters;

public abstract class StringConstantsA implements b1.a_2 {

    public static String constant1 = StringDecoder.decode("");
    public static String constant2 = StringDecoder.decode("");
    public static String constant3 = StringDecoder.decode("");
    public static String constant4 = StringDecoder.decode("");
    public static String constant5 = StringDecoder.decode("");
    public static String constant6 = StringDecoder.decode("");
    public static String constant7 = StringDecoder.decode("");
    public static String constant8 = StringDecoder.decode("");
    public static String constant9 = StringDecoder.decode("");
}
