package core;

import instances.InstanceFactory;

/** Provides a ready-made instance of the runtime's graph: the application context (kind 2) or another fixed value. */
public final class ContextFactory implements InstanceFactory {
    public final Object instance;
    public final int kind;

    public ContextFactory(Object instance, int kind) {
        if (instance == null) {
            throw new NullPointerException("instance cannot be null");
        }
        this.instance = instance;
        this.kind = kind;
    }

    @Override
    public Object get() {
        return instance;
    }
}
