package app.install.referrer;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

// Proxy class for the InstallReferrer service.
public final class InstallReferrerProxy implements ProgressContinuation, IInterface {
    // The binder used to communicate with the InstallReferrer service in the Play Store.
    public final IBinder binder;

    public InstallReferrerProxy(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }

    // Get the install referral parameters.
    // Returns: Bundle returned by the service, or null if it sent none.
    public Bundle getInstallReferrer(Bundle installLink) throws RemoteException {
        // The Parcel used to communicate with the InstallReferrer service via IPC.
        Parcel request = Parcel.obtain();
        request.writeInterfaceToken("com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
        request.writeInt(1);
        installLink.writeToParcel(request, 0);

        // The response from the Play Store InstallReferrer service.
        Parcel reply = Parcel.obtain();

        try {
            binder.transact(1, request, reply, 0);
            reply.readException();
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            request.recycle();
        }
        Bundle result = reply.readInt() == 0 ? null : (Bundle) Bundle.CREATOR.createFromParcel(reply);

        // Return the Bundle containing the install referral parameters.
        reply.recycle();
        return result;
    }
}
