package streams;

/** Is told what a received payload stream belongs to. */
public interface StreamListener {
    void onStream(Object source);
}
