/*
 * Wraps a ButtonVariant node; toString prints it as Removed[node].
 */
package app.dispatch;

public final class Removed {
	public final ButtonVariant node;

	public Removed(ButtonVariant node) {
		this.node = node;
	}

	@Override
	public final String toString() {
		return "Removed[" + node + "]";
	}
}
