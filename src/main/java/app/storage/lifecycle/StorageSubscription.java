/*
 * Pairs a cleanup task with the activity and key it was registered for. Two instances are equal
 * only with equal keys and the very same cleanup and activity instances. The hash uses just the
 * key, so equal instances always hash alike.
 */
package app.storage.lifecycle;

import app.tasks.TaskDispatcher;

import android.app.Activity;

public final class StorageSubscription {

    public final Runnable cleanup;
    public final Object key;
    public final Activity activity;

    public StorageSubscription(TaskDispatcher task, Activity activity, Object key) {
        this.activity = activity;
        this.cleanup = task;
        this.key = key;
    }

    @Override
    public boolean equals(Object o) {
        if(!(o instanceof StorageSubscription))
            return false;

        StorageSubscription subscription = (StorageSubscription) o;

        // A null key on the compared object throws NullPointerException here, as does a null key
        // in hashCode.
        return subscription.key.equals(this.key) &&
                subscription.cleanup == this.cleanup &&
                subscription.activity == this.activity;
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

}
