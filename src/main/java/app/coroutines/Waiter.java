package app.coroutines;

import app.dispatch.SlotUploader;

/** Something waiting in a slot of a segment, cancellable through that slot. */
public interface Waiter {
    void registerCancellation(SlotUploader segment, int index);
}
