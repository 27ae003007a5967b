/*
 * Builds heartbeat components from a DatabaseBuilder, choosing by the type number given at
 * construction. Type 0 assembles a DefaultHeartBeatController from the builder's Context, the
 * FirebaseApp persistence key, the set registered for CompositeHandler, a UserAgentSource provider
 * and the Executor found under executorKey. Any other type passes executorKey and the builder on
 * to FirebaseMessagingRegistrar.
 */
package app.heartbeat;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import firebase.registry.FirebaseMessagingRegistrar;

import java.util.concurrent.Executor;

import components.ComponentKey;
import components.InstanceFactory;
import builders.DatabaseBuilder;
import useragent.UserAgentSource;

public final class ComponentFactory implements InstanceFactory {
    public final int type;
    public final ComponentKey executorKey;

    public ComponentFactory(ComponentKey executorKey, int type) {
        this.type = type;
        this.executorKey = executorKey;
    }

    @Override
    public final Object create(DatabaseBuilder databaseBuilder) {
        switch (type) {
            case 0:
                return new DefaultHeartBeatController((Context) databaseBuilder.get(Context.class), ((FirebaseApp) databaseBuilder.get(FirebaseApp.class)).getPersistenceKey(), databaseBuilder.setOf(ComponentKey.of(CompositeHandler.class)), databaseBuilder.getProvider(UserAgentSource.class), (Executor) databaseBuilder.getByKey(executorKey));
            default:
                ComponentKey key = executorKey;
                return FirebaseMessagingRegistrar.a(key, databaseBuilder);
        }
    }
}
