/*
 * Builds one object on demand from the results of four other TaskHandlers, with the kind choosing
 * what to build. Kind 0 makes a v_2 from two providers, a deferred provider and an executor. Kind
 * 1 makes an EventSink, and any other kind makes a TaskScheduler from an executor, log context,
 * sink and options. Every get call fetches each dependency again and constructs a new object, with
 * nothing cached.
 */
package app.push;

import android.content.Context;

import com.google.firebase.inject.Provider;
import com.google.firebase.messaging.v_2;

import core.ContextFactory;
import deferred.DeferredProvider;
import eventstore.LogContext;
import handlers.TaskHandler;
import instances.InstanceFactory;
import scheduling.EventSink;
import scheduling.SinkConfig;
import scheduling.TaskScheduler;
import sync.Options;
import time.SimpleHolder;
import time.TimeSources;

import java.util.concurrent.Executor;

// Dependency factory; the object it builds is selected by kind.
public final class ServiceFactory implements TaskHandler {
    public final int kind;
    public final TaskHandler target;
    public final TaskHandler source;
    public final TaskHandler second;
    public final TaskHandler registry;

    /**
     * The arguments fill target, source, second and registry in that order, and get casts each one
     * to the type the chosen kind expects.
     */
    public ServiceFactory(TaskHandler target, TaskHandler source, TaskHandler second, TaskHandler registry, int i) {
        this.kind = i;
        this.target = target;
        this.source = source;
        this.second = second;
        this.registry = registry;
    }

    // Kind 1 always takes the shared default instance as its last dependency.
    public ServiceFactory(ContextFactory contextFactory, TaskHandler storeFactory, ConfigFactory configFactory) {
        this.kind = 1;
        InstanceFactory defaultInstance = TimeSources.DEFAULT;
        this.target = contextFactory;
        this.source = storeFactory;
        this.second = configFactory;
        this.registry = defaultInstance;
    }

    /**
     * The dependencies are read in the order target, source, second, registry, matching the
     * constructor parameter positions.
     */
    @Override
    public final Object get() {
        switch (this.kind) {
            case 0: {
                return new v_2((Provider) this.target.get(), (Provider) this.source.get(), (DeferredProvider) this.second.get(), (Executor) this.registry.get());
            }
            case 1: {
                Context context = (Context) this.target.get();
                LogContext logContext = (LogContext) this.source.get();
                SinkConfig sinkConfig = (SinkConfig) this.second.get();
                SimpleHolder holder = (SimpleHolder) this.registry.get();
                return new EventSink(context, logContext, sinkConfig);
            }
            default: {
                return new TaskScheduler((Executor) this.target.get(), (LogContext) this.source.get(), (EventSink) this.second.get(), (Options) this.registry.get());
            }
        }
    }
}
