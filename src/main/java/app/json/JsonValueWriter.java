/*
 * Writes Java values as JSON through Android's JsonWriter and acts as both the object context and
 * the value context handed to encoders. encodeValue dispatches on the runtime type in a fixed
 * order: null, numbers, arrays, collections and string-keyed maps are handled inline, then come
 * the object-encoder map, the value-encoder map, enums and finally the fallback. Object encoders
 * call back into addInt, addLong and addObject, which write named fields. Value encoders call
 * addString or addBoolean, which write a bare value. Named writes of objects pass through
 * encodeField, which applies the ignoreNullValues rule.
 */
package app.json;

import app.encoders.EncodingException;
import app.encoders.FieldDescriptor;
import app.encoders.ObjectEncoder;
import app.encoders.ObjectEncoderContext;
import app.encoders.ValueEncoder;
import app.encoders.ValueEncoderContext;

import android.util.Base64;
import android.util.JsonWriter;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class JsonValueWriter
        implements ObjectEncoderContext,
        ValueEncoderContext {

    /**
     * Final and set to true, so every ensureActive check on this instance passes.
     */
    public final boolean active;
    public final JsonWriter writer;
    public final Map objectEncoders;
    public final Map valueEncoders;
    public final ObjectEncoder fallbackEncoder;
    public final boolean ignoreNullValues;

    /**
     * The maps and the fallback are stored as given, not copied, so later changes to those maps
     * are seen by this writer.
     */
    public JsonValueWriter(
            final BufferedWriter bufferedWriter, final HashMap objectEncoders,
            final HashMap valueEncoders,
            final EntryEncoder fallbackEncoder, final boolean ignoreNullValues) {
        active = true;
        writer = new JsonWriter(bufferedWriter);
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.ignoreNullValues = ignoreNullValues;
    }

    @Override
    public final ObjectEncoderContext addInt(FieldDescriptor descriptor, int value) throws IOException {
        // Writes a name and then a value, so this is only valid while a JSON object is open, as it
        // is inside an object encoder's encode call.
        String name = descriptor.name;
        this.ensureActive();
        this.writer.name(name);
        this.ensureActive();
        this.writer.value(value);
        return this;
    }

    @Override
    public final ObjectEncoderContext addLong(FieldDescriptor descriptor, long value) throws IOException {
        String name = descriptor.name;
        this.ensureActive();
        this.writer.name(name);
        this.ensureActive();
        this.writer.value(value);
        return this;
    }

    @Override
    public final ObjectEncoderContext addObject(FieldDescriptor descriptor, Object value) throws IOException {
        // Delegates to encodeField so that a null object follows the ignoreNullValues rule instead
        // of always being written.
        this.encodeField(value, descriptor.name);
        return this;
    }

    @Override
    public final ValueEncoderContext addString(String string) throws IOException {
        // Writes an unnamed value, for value encoders such as PrimitiveEncoder, which fill the
        // slot after a name already written.
        this.ensureActive();
        this.writer.value(string);
        return this;
    }

    @Override
    public final ValueEncoderContext addBoolean(boolean value) throws IOException {
        this.ensureActive();
        this.writer.value(value);
        return this;
    }

    /**
     * Null and Number are checked before any registry lookup, so a registered encoder for a Number
     * subclass is never used here.
     */
    public final JsonValueWriter encodeValue(Object obj) throws IOException {
        JsonWriter writer = this.writer;
        if (obj == null) {
            writer.nullValue();
            return this;
        }
        if (obj instanceof Number) {
            writer.value((Number) obj);
            return this;
        }
        if (obj.getClass().isArray()) {
            if (obj instanceof byte[]) {
                byte[] bytes = (byte[]) obj;
                this.ensureActive();
                // Flag 2 is Base64.NO_WRAP, so the whole array becomes one string with no line
                // breaks. For example, {1, 2, 3} becomes "AQID".
                writer.value(Base64.encodeToString(bytes, 2));
                return this;
            }
            writer.beginArray();
            if (obj instanceof int[]) {
                int[] ints = (int[]) obj;
                for (int index = 0; index < ints.length; ++index) {
                    writer.value(ints[index]);
                }
            } else if (obj instanceof long[]) {
                long[] longs = (long[]) obj;
                for (int index = 0; index < longs.length; ++index) {
                    long value = longs[index];
                    this.ensureActive();
                    writer.value(value);
                }
            } else if (obj instanceof double[]) {
                double[] doubles = (double[]) obj;
                for (int index = 0; index < doubles.length; ++index) {
                    writer.value(doubles[index]);
                }
            } else if (obj instanceof boolean[]) {
                boolean[] booleans = (boolean[]) obj;
                for (int index = 0; index < booleans.length; ++index) {
                    writer.value(booleans[index]);
                }
            } else if (obj instanceof Number[]) {
                Number[] numbers = (Number[]) obj;
                for (int index = 0; index < numbers.length; ++index) {
                    this.encodeValue(numbers[index]);
                }
            } else {
                // Any remaining array is cast to Object[] and each element is encoded recursively.
                Object[] objects = (Object[]) obj;
                for (int index = 0; index < objects.length; ++index) {
                    this.encodeValue(objects[index]);
                }
            }
            writer.endArray();
            return this;
        }
        if (obj instanceof Collection) {
            Collection collection = (Collection) obj;
            writer.beginArray();
            for (Object element : collection) {
                this.encodeValue(element);
            }
            writer.endArray();
            return this;
        }
        if (obj instanceof Map) {
            Map map = (Map) obj;
            writer.beginObject();
            // Each entry becomes a named field. A key that is not a String fails the cast, and the
            // ClassCastException is rethrown as an EncodingException that names the key and its
            // class.
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                Object key = entry.getKey();
                try {
                    String name = (String) key;
                    this.encodeField(entry.getValue(), name);
                } catch (ClassCastException exception) {
                    throw new EncodingException(String.format(
                            "Only String keys are currently supported in maps, got %s of type %s"
                                    + " instead.", key, key.getClass()), exception);
                }
            }
            writer.endObject();
            return this;
        }
        // Lookup uses the exact runtime class, so a subclass of a registered class does not match
        // and falls through. Object encoders get surrounding braces, while value encoders write
        // bare values.
        ObjectEncoder objectEncoder = (ObjectEncoder) objectEncoders.get(obj.getClass());
        if (objectEncoder != null) {
            writer.beginObject();
            objectEncoder.encode(obj, this);
            writer.endObject();
            return this;
        }
        ValueEncoder valueEncoder = (ValueEncoder) valueEncoders.get(obj.getClass());
        if (valueEncoder != null) {
            valueEncoder.encode(obj, this);
            return this;
        }
        // An enum with no registered encoder is written as its constant name. For example, a
        // constant RED becomes "RED".
        if (obj instanceof Enum) {
            String name = ((Enum) obj).name();
            this.ensureActive();
            writer.value(name);
            return this;
        }
        // Reached only when nothing else matched. With a type-0 EntryEncoder as fallback, the call
        // throws EncodingException.
        writer.beginObject();
        fallbackEncoder.encode(obj, this);
        writer.endObject();
        return this;
    }

    public final JsonValueWriter encodeField(Object value, String name) throws IOException {
        // When ignoreNullValues is set, a null field is dropped entirely, name included. Otherwise
        // the name is always written and a null becomes JSON null. For example, field "a" = null
        // gives nothing in the first case and "a":null in the second.
        boolean skipNulls = this.ignoreNullValues;
        if (skipNulls) {
            if (value == null) {
                return this;
            } else {
                this.ensureActive();
                JsonWriter writer = this.writer;
                writer.name(name);
                this.encodeValue(value);
                return this;
            }
        } else {
            this.ensureActive();
            JsonWriter writer = this.writer;
            writer.name(name);
            if (value == null) {
                writer = this.writer;
                writer.nullValue();
                return this;
            } else {
                this.encodeValue(value);
                return this;
            }
        }
    }

    /**
     * Guards every write. It throws IllegalStateException only when active is false.
     */
    public final void ensureActive() {
        boolean isActive = this.active;
        if (isActive) {
            return;
        } else {
            IllegalStateException exception = new IllegalStateException(
                    "Parent context used since this context was created. Cannot use this context"
                            + " anymore.");
            throw exception;
        }
    }
}
