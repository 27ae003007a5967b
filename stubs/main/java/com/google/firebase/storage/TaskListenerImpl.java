// Stand-in for Cloud Storage for Firebase's TaskListenerImpl (firebase-storage is not served): the
// listeners of one kind on a storage task, each told the task's state through the raiser `s`; `c`
// tells one listener the current state (what the task posts on the listener's executor).
package com.google.firebase.storage;

import java.util.ArrayList;
import java.util.List;

public final class TaskListenerImpl<ListenerTypeT, ResultT extends StorageTask.ProvideError> {
    private final List<ListenerTypeT> listeners = new ArrayList<>();
    private final s raiser;
    private ResultT state;

    public TaskListenerImpl(s raiser) {
        this.raiser = raiser;
    }

    public synchronized void addListener(ListenerTypeT listener) {
        listeners.add(listener);
    }

    public synchronized List<ListenerTypeT> listeners() {
        return new ArrayList<>(listeners);
    }

    /** The task reached [newState]: every listener is told. */
    public void onStateChanged(ResultT newState) {
        synchronized (this) {
            state = newState;
        }
        for (ListenerTypeT listener : listeners()) {
            c(listener);
        }
    }

    /** Tells [listener] the current state. */
    public void c(Object listener) {
        ResultT current;
        synchronized (this) {
            current = state;
        }
        raiser.a(listener, current);
    }
}
