/*
 * Base for mapping a previous value to a new one; toString shows the simple class name and a hex
 * identity.
 */
package app.dispatch;

import app.coroutines.CoroutineBuilders;

public abstract class Transformer {
	public abstract Object apply(Object previous);

	@Override
	public final String toString() {
		return getClass().getSimpleName() + "@" + CoroutineBuilders.hexIdentity(this);
	}
}
