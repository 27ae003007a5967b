package widevine;

import token.ProcessorConfig;
import token.ResultSink;

/** The signed-in user's MSL credentials kept when their master token goes: user id and its tokens. */
public final class ButtonVariant {
    public final String userId;
    public final ProcessorConfig masterToken;
    public final ResultSink userIdToken;

    public ButtonVariant(final String userId, final ProcessorConfig masterToken, final ResultSink userIdToken) {
        this.userId = userId;
        this.masterToken = masterToken;
        this.userIdToken = userIdToken;
    }

    @Override
    public String toString() {
        return "UserCredentials{" + userId + " " + masterToken + " " + userIdToken + "}";
    }
}
