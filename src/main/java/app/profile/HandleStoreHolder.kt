/*
 * Holds a CrashConfigStore, exposed as the read-only settings property.
 */
package app.profile

import app.crashconfig.CrashConfigStore

class HandleStoreHolder(val settings: CrashConfigStore)
