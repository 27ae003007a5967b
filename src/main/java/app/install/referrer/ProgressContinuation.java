package app.install.referrer;

import android.os.Bundle;
import android.os.RemoteException;

/**
 * The Play Store's install-referrer service interface (IGetInstallReferrerService): given the
 * request bundle (the calling package), it answers with the install referrer details.
 */
public interface ProgressContinuation {
    Bundle getInstallReferrer(Bundle request) throws RemoteException;
}
