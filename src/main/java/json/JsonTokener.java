package json;

/** JSON text to be read into a {@link JsonObject}. */
public final class JsonTokener {
    public final String text;

    public JsonTokener(final String text) {
        this.text = text;
    }
}
