/*
 * A process-wide registry that ties each subscription, by key, to its activity's
 * StorageOnStopCallback. subscribe records a subscription in the map and in the callback's list,
 * and unsubscribe removes it from both. The callback's onStop calls unsubscribe for everything it
 * held. Both methods hold lock for the whole operation and take the callback list's lock inside
 * it, always in that order.
 */
package app.storage.lifecycle;

import app.tasks.TaskDispatcher;

import android.app.Activity;

import com.google.android.gms.common.api.internal.LifecycleActivity;
import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.google.android.gms.common.api.internal.LifecycleFragment;

import java.util.HashMap;

public final class StorageSubscriptionRegistry {

    public final HashMap subscriptionsByKey;
    public final Object lock = new Object();

    public static final StorageSubscriptionRegistry instance =
            new StorageSubscriptionRegistry();

    public StorageSubscriptionRegistry() {
        this.subscriptionsByKey = new HashMap();
    }

    public void unsubscribe(Object key) {
        synchronized (lock) {
            // Removing first and acting only on a non-null result makes a repeated or unknown key
            // a no-op.
            StorageSubscription subscription = (StorageSubscription)subscriptionsByKey.remove(key);

            if (subscription != null) {
                Activity activity = subscription.activity;
                LifecycleActivity lifecycleActivity = new LifecycleActivity(activity);
                LifecycleFragment lifecycleFragment = StorageOnStopCallback.fragmentOf(lifecycleActivity);

                StorageOnStopCallback storageOnStopCallback =
                        lifecycleFragment.getCallbackOrNull("StorageOnStopCallback", StorageOnStopCallback.class);

                // If no callback exists yet, one is created and attached to the fragment even
                // though it has nothing to remove.
                if(storageOnStopCallback == null) {
                    storageOnStopCallback = new StorageOnStopCallback(lifecycleFragment);
                }

                synchronized (storageOnStopCallback.subscriptions) {
                    // remove relies on StorageSubscription.equals, so it matches the entry with an
                    // equal key and the same cleanup and activity.
                    storageOnStopCallback.subscriptions.remove(subscription);
                }
            }
        }
    }

    public void subscribe(TaskDispatcher task, Activity activity, Object key) {
        synchronized (lock) {
            StorageSubscription subscription = new StorageSubscription(task, activity, key);
            LifecycleActivity lifecycleActivity = new LifecycleActivity(activity);
            LifecycleFragment lifecycleFragment = StorageOnStopCallback.fragmentOf(lifecycleActivity);

            StorageOnStopCallback storageOnStopCallback =
                    lifecycleFragment.getCallbackOrNull("StorageOnStopCallback", StorageOnStopCallback.class);

            // The first subscription for an activity creates and attaches the callback; later ones
            // reuse the callback found under the same key.
            if(storageOnStopCallback == null) {
                storageOnStopCallback = new StorageOnStopCallback(lifecycleFragment);
            }

            synchronized (storageOnStopCallback.subscriptions) {
                storageOnStopCallback.subscriptions.add(subscription);
            }

            // A duplicate key replaces the map's entry; the earlier subscription is not removed
            // from its callback's list here.
            subscriptionsByKey.put(key, subscription);
        }
    }
}
