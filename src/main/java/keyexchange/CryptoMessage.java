package keyexchange;

/** The key request data of an MSL message (what the client asked the key exchange for). */
public interface CryptoMessage {
}
