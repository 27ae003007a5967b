package builders;

import com.google.firebase.inject.Provider;

import components.ComponentKey;
import components.QualifiedType;

import java.util.Set;

/** The container a component factory gets its dependencies from (stand-for Firebase's ComponentContainer). */
public interface DatabaseBuilder {
    <T> T get(Class<T> type);

    Set getAll(QualifiedType type);

    /** A provider of the component of [type] (made on first get). */
    <T> Provider<T> getProvider(Class<T> type);

    /** Every component registered under [key]. */
    Set setOf(ComponentKey key);

    /** The component registered under [key]. */
    Object getByKey(ComponentKey key);
}
