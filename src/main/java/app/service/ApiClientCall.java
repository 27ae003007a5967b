package app.service;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BaseImplementation;

/**
 * A Play services API call that answers a {@link Status} (the served ApiMethodImpl): it runs on the
 * API's client once connected; a call that fails before it runs answers the failure's status.
 */
public abstract class ApiClientCall extends BaseImplementation.ApiMethodImpl<Status, Api.AnyClient> {
    public ApiClientCall(Api api, GoogleApiClient googleApiClient) {
        super((Api<?>) api, googleApiClient);
    }

    @Override
    protected Status createFailedResult(Status status) {
        return status;
    }
}
