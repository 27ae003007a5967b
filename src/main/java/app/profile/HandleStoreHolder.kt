package app.profile

import app.config.CrashConfigStore

class HandleStoreHolder(val settings: CrashConfigStore)
