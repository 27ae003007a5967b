/*
 * Adapts a Kotlin Function0 into a foreground listener, so that every onForeground call invokes
 * the stored action once.
 */
package app.playeraccess;

import kotlin.jvm.functions.Function0;

import app.keystore.KeyStoreLambda;
import app.status2.ForegroundListenerAdapter;

public final class Function0Runnable extends ForegroundListenerAdapter {
    public final Function0 action;

    public Function0Runnable(KeyStoreLambda keyStoreLambda) {
        this.action = keyStoreLambda;
    }

    @Override
    public final void onForeground() {
        action.invoke();
    }
}
