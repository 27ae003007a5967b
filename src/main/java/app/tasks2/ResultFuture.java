/*
 * A Future that can also deliver a V_2 result to a MultiTask.
 */
package app.tasks2;

import com.google.android.gms.measurement.internal.V_2;

import java.util.concurrent.Future;

public interface ResultFuture extends Future {
    void deliver(MultiTask task, V_2 result);
}
