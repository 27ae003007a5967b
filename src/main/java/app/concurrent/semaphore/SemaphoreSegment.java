/*
 * A segment of waiter slots backed by an AtomicReferenceArray whose length is the shared segment
 * size. Cancelling a slot overwrites it with the cancelled marker and then reports the cleanup to
 * the base class.
 */
package app.concurrent.semaphore;

import app.common.Marker;
import app.dispatch.SlotUploader;

import java.util.concurrent.atomic.AtomicReferenceArray;

import kotlin.coroutines.CoroutineContext;

public final class SemaphoreSegment extends SlotUploader
{
    public final AtomicReferenceArray slots;
    
    public SemaphoreSegment(long id, SemaphoreSegment prev, int count) {
        super(id, prev, count);
        // The array length and getSegmentSize read the same constant, so they stay equal;
        // cancelSlot indices must be below it or set throws IndexOutOfBoundsException.
        this.slots = new AtomicReferenceArray(SemaphoreConstants.segmentSize);
    }
    
    @Override
    public int getSegmentSize() {
        return SemaphoreConstants.segmentSize;
    }

    @Override
    public void cancelSlot(int n, CoroutineContext coroutineContext) {
        Marker cancelledToken = SemaphoreConstants.cancelledToken;
        // The marker is stored before onSlotCleaned runs, so the slot already reads as cancelled
        // when the cleanup is counted.
        this.slots.set(n, cancelledToken);
        onSlotCleaned();
    }

    @Override
    public String toString() {
        return "SemaphoreSegment[id=" + this.id + ", hashCode=" + this.hashCode() + ']';
    }
}
