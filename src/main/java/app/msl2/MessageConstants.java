/*
 * Abstract encodable base holding a default error code and shared token, key, digest and
 * header-version name strings, all set by static initializers; subclasses supply the encoding
 * itself.
 */
package app.msl2;

import app.msl.codec.MslEncodable;

public abstract class MessageConstants implements MslEncodable {
    public static int defaultErrorCode = 7167;
    public static String tokenKeyPrefix = ProvisionTask.decode("");
    public static String signingKeyName = ProvisionTask.decode("");
    public static String cipherKeyName = ProvisionTask.decode("");
    public static String wrapKeyName = ProvisionTask.decode("");
    public static String digestName = ProvisionTask.decode("");
    public static String headerVersionName = ProvisionTask.decode("");
}
