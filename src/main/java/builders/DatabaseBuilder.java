package builders;

import components.QualifiedType;

import java.util.Set;

/** The container a component factory gets its dependencies from (stand-for Firebase's ComponentContainer). */
public interface DatabaseBuilder {
    <T> T get(Class<T> type);

    Set getAll(QualifiedType type);
}
