package playstore;

import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;

/**
 * Stand-in for the Play Store's install-referrer service (not rebuilt): a binder that answers
 * getInstallReferrer (transaction 1) with the referrer it was given for the calling package, and
 * keeps the requests it received.
 */
public final class InstallReferrerService extends Binder {
    public static final String DESCRIPTOR = "com.google.android.finsky.externalreferrer.IGetInstallReferrerService";
    private final String referrer;
    public final java.util.List<Bundle> requests = new java.util.ArrayList<>();

    public InstallReferrerService(String referrer) {
        this.referrer = referrer;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        if (code != 1) {
            return false;
        }
        data.enforceInterface(DESCRIPTOR);
        Bundle request = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
        requests.add(request);
        Bundle answer = new Bundle();
        answer.putString("install_referrer", referrer);
        answer.putString("package_name", request == null ? null : request.getString("package_name"));
        answer.putLong("install_begin_timestamp_seconds", 1_700_000_000L);
        reply.writeNoException();
        reply.writeInt(1);
        answer.writeToParcel(reply, 0);
        return true;
    }
}
