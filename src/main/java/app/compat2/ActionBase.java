/*
 * Abstract subclass of AdapterHelpers that adds no members of its own.
 */
package app.compat2;

import app.base.AdapterHelpers;

public abstract class ActionBase extends AdapterHelpers {
}
