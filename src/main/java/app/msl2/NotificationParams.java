package app.msl2;

/**
 * The message builder a message context is handed to prune service tokens: the one role of the
 * first commit's app.messaging2.NotificationParams (left out: it plays a dozen unrelated roles)
 * that the MSL message contexts use. {@code delegate} holds the builder's {@link ClientSettings}.
 */
public final class NotificationParams {
    public Object delegate;

    public NotificationParams(final ClientSettings settings) {
        this.delegate = settings;
    }
}
