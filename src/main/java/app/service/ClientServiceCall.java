/*
 * A Google API client call whose doExecute casts the connected client to zah, takes its service as
 * zal and calls zae with a StatusCallback built on this call, so that call receives the status the
 * service reports.
 */
package app.service;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.service.zah;
import com.google.android.gms.common.internal.service.zal;

public final class ClientServiceCall extends ApiClientCall {
    public ClientServiceCall(Api api, GoogleApiClient googleApiClient) {
        super(api, googleApiClient);
    }
    @Override
    public final void doExecute(Api.AnyClient anyClient) throws android.os.RemoteException {
        zal service = (zal) ((zah) anyClient).getService();
        service.zae(new StatusCallback(this));
    }
}
