package app.dispatch;

import java.util.concurrent.atomic.AtomicInteger;

import kotlin.coroutines.CoroutineContext;

/**
 * A segment of a concurrent linked list of slots (a copy of the coroutines library's internal
 * Segment): it knows its id and predecessor and counts its cleaned slots.
 */
public abstract class SlotUploader {
    public final long id;
    public volatile SlotUploader prev;
    private final AtomicInteger cleanedAndPointers;

    protected SlotUploader(long id, SlotUploader prev, int pointers) {
        this.id = id;
        this.prev = prev;
        this.cleanedAndPointers = new AtomicInteger(pointers << 16);
    }

    public abstract int getSegmentSize();

    public abstract void cancelSlot(int index, CoroutineContext context);

    /** Counts one more cleaned slot. */
    public void onSlotCleaned() {
        cleanedAndPointers.incrementAndGet();
    }

    /** All slots cleaned and nobody points here any more. */
    public boolean isRemoved() {
        return cleanedAndPointers.get() == getSegmentSize();
    }
}
