package streams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A stream listener that keeps, in order, what each received stream belonged to. */
public class StreamListenerImpl implements StreamListener {
    private final List<Object> sources = new ArrayList<>();

    @Override
    public synchronized void onStream(final Object source) {
        sources.add(source);
    }

    public synchronized List<Object> sources() {
        return Collections.unmodifiableList(new ArrayList<>(sources));
    }
}
