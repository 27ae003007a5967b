/*
 * A lifecycle callback attached to an activity's lifecycle fragment under the key
 * "StorageOnStopCallback". It collects the subscriptions that StorageSubscriptionRegistry adds for
 * that activity. When the activity stops, it runs each subscription's cleanup and drops its key
 * from the registry. The list is guarded by locking on the list itself, and the registry locks it
 * the same way.
 */
package app.storage.lifecycle;

import android.util.Log;

import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.google.android.gms.common.api.internal.LifecycleFragment;

import java.util.ArrayList;

public final class StorageOnStopCallback extends LifecycleCallback {

    public final ArrayList subscriptions;

    public StorageOnStopCallback(LifecycleFragment lifecycleFragment) {
        super(lifecycleFragment);
        this.subscriptions = new ArrayList();
        // Constructing the object registers it under the same key the registry looks it up by, so
        // creating one is enough to attach it.
        mLifecycleFragment.addCallback("StorageOnStopCallback", this);
    }

    /** The lifecycle fragment of [activity] (LifecycleCallback's getFragment, which only its subclasses may call). */
    static LifecycleFragment fragmentOf(com.google.android.gms.common.api.internal.LifecycleActivity activity) {
        return getFragment(activity);
    }

    @Override
    public void onStop() {
        ArrayList clonedSubscriptions;
        synchronized (this.subscriptions) {
            // The list is copied and cleared under its lock, and the work runs outside that lock.
            // unsubscribe takes the registry lock and then this list's lock, so holding the list
            // lock here would reverse that order. Calling unsubscribe while iterating the live
            // list would also modify it mid-loop.
            clonedSubscriptions = new ArrayList(this.subscriptions);
            this.subscriptions.clear();
        }

        for (Object obj : clonedSubscriptions) {
            StorageSubscription subscription = (StorageSubscription) obj;
            if (subscription != null) {
                Log.d("StorageOnStopCallback", "removing subscription from activity.");
                // Cleanup runs first. unsubscribe then removes the key's map entry, and its
                // removal from this already-cleared list finds nothing to remove.
                subscription.cleanup.run();
                StorageSubscriptionRegistry.instance.unsubscribe(subscription.key);
            }
        }
    }
    
}
