/*
 * Holds the configuration a JsonValueWriter needs: two class-keyed maps for object and value
 * encoders, a fallback encoder and a null-skipping flag. String, Boolean and Date start out as
 * value encoders, and registerEncoder moves a class into the object map.
 */
package app.json;

import app.config.EncoderConfig;
import app.encoders.ObjectEncoder;

import java.util.Date;
import java.util.HashMap;

public final class JsonDataEncoderBuilder
        implements EncoderConfig {
    public static final EntryEncoder throwingEncoder = new EntryEncoder(0);
    public static final PrimitiveEncoder stringEncoder = new PrimitiveEncoder(0);
    public static final PrimitiveEncoder booleanEncoder = new PrimitiveEncoder(1);
    public static final DateEncoder dateEncoder = new DateEncoder();

    public final HashMap objectEncoders;
    public final HashMap valueEncoders;

    public final EntryEncoder fallbackEncoder;
    public boolean ignoreNullValues;

    public JsonDataEncoderBuilder() {
        objectEncoders = new HashMap();
        valueEncoders = new HashMap();
        // Each put into one map is paired with a remove from the other, so a class sits in at most
        // one map.
        valueEncoders.put(String.class, stringEncoder);
        objectEncoders.remove(String.class);
        valueEncoders.put(Boolean.class, booleanEncoder);
        objectEncoders.remove(Boolean.class);
        valueEncoders.put(Date.class, dateEncoder);
        objectEncoders.remove(Date.class);
        // Classes with no entry fall to the type-0 EntryEncoder, which throws. Nulls are written
        // unless ignoreNullValues is later set.
        fallbackEncoder = throwingEncoder;
        ignoreNullValues = false;
    }

    /**
     * Returns this so registrations can be chained.
     */
    public final EncoderConfig registerEncoder(Class objectClass, ObjectEncoder encoder) {
        objectEncoders.put(objectClass, encoder);
        valueEncoders.remove(objectClass);
        return this;
    }
}
