/*
 * Receives a numeric status code through zab, wraps it in a Status and passes it to the held
 * ResultHolder as the result. ClientServiceCall supplies this holder by passing itself when it
 * builds the callback.
 */
package app.service;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BaseImplementation;
import com.google.android.gms.common.internal.service.zaa;

public final class StatusCallback extends zaa {
    public final BaseImplementation.ResultHolder resultHolder;

    @Override
    public final void zab(int statusCode) {
        Status status = new Status(statusCode);
        StatusCallback statusCallback = this;
        statusCallback.resultHolder.setResult(status);
    }

    public StatusCallback(BaseImplementation.ResultHolder resultHolder) {
        this.resultHolder = resultHolder;
    }
}
