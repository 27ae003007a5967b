package app.install.referrer;

import android.os.Binder;
import android.os.IInterface;

// Stub class for the ProgressContinuation interface.
public abstract class InstallReferrerStub extends Binder implements ProgressContinuation, IInterface {
    public static final int TRANSACTION_getInstallReferrer = 0;
}
