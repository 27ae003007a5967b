package components;

import builders.DatabaseBuilder;

/** Makes a component from the container's dependencies (stand-for Firebase's ComponentFactory). */
public interface InstanceFactory {
    Object create(DatabaseBuilder container);
}
