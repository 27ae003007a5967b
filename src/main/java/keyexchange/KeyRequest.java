package keyexchange;

/** A key request of a key exchange scheme (Widevine: the pending key session). */
public interface KeyRequest extends CryptoMessage {
}
