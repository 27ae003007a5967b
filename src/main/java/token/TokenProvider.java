package token;

/** Gives the address (or token) a request is sent with, by the key the request names. */
public interface TokenProvider {
    String getToken(String key);
}
