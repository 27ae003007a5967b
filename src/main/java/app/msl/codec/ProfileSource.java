package app.msl.codec;

/** A source of MSL tokens that knows how deep in nested objects and arrays it stands. */
public interface ProfileSource {
    int depth();
}
