package app.msl.core;

import app.msl.store.MslStore;

import context.ContextBase;

/** The MSL context of a session: the client context plus the token store it keeps. */
public abstract class MslContext extends ContextBase {
    public abstract MslStore getMslStore();
}
