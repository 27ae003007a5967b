package app.msl.codec;

import com.netflix.msl.io.MslEncoderException;

import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * An MSL object: an ordered map of names to values (String, Boolean, Integer, Long, Double,
 * byte[], nested {@link MslHeader}, {@link ChildAdapter} arrays, or encodables). {@code a} and
 * {@code values} are the same map (callers use either name). A value put as null removes the name.
 */
public class MslHeader {
    /** The name of the optional label entry of an object. */
    public static final String DEFAULT = "";

    public final Map<String, Object> a;
    public final Map<String, Object> values;

    public MslHeader() {
        this.a = new LinkedHashMap<>();
        this.values = this.a;
    }

    public MslHeader(final Map<?, ?> map) {
        this();
        if (map != null) {
            for (final Map.Entry<?, ?> entry : map.entrySet()) {
                if (!(entry.getKey() instanceof String)) {
                    throw new IllegalArgumentException("Map key is not a string.");
                }
                put(entry.getValue(), (String) entry.getKey());
            }
        }
    }

    /** Puts {@code value} under {@code key} (null removes the key); returns this object. */
    public MslHeader put(final Object value, final String key) {
        if (key == null) {
            throw new IllegalArgumentException("Null key.");
        }
        if (value == null) {
            this.a.remove(key);
        } else {
            this.a.put(key, value);
        }
        return this;
    }

    public final boolean has(final String key) {
        return this.a.containsKey(key);
    }

    public final Set<String> keys() {
        return Collections.unmodifiableSet(this.a.keySet());
    }

    public final Object remove(final String key) {
        return this.a.remove(key);
    }

    /** The raw value under {@code key}, or null. */
    public final Object k(final String key) {
        return this.a.get(key);
    }

    public final Object opt(final String key) {
        return this.a.get(key);
    }

    public final Object get(final String key) throws MslEncoderException {
        if (key == null) {
            throw new IllegalArgumentException("Null key.");
        }
        final Object value = this.a.get(key);
        if (value == null) {
            throw new MslEncoderException("MslObject[" + quote(key) + "] not found.");
        }
        return value;
    }

    public final String getString(final String key) throws MslEncoderException {
        final Object value = get(key);
        if (value instanceof String) {
            return (String) value;
        }
        throw new MslEncoderException("MslObject[" + quote(key) + "] is not a string.");
    }

    public final String optString(final String key) {
        return optString(key, "");
    }

    public final String optString(final String key, final String defaultValue) {
        final Object value = this.a.get(key);
        return (value instanceof String) ? (String) value : defaultValue;
    }

    public final boolean getBoolean(final String key) throws MslEncoderException {
        final Object value = get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        throw new MslEncoderException("MslObject[" + quote(key) + "] is not a boolean.");
    }

    public final boolean optBoolean(final String key, final boolean defaultValue) {
        final Object value = this.a.get(key);
        return (value instanceof Boolean) ? (Boolean) value : defaultValue;
    }

    public final int getInt(final String key) throws MslEncoderException {
        final Object value = get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        throw new MslEncoderException("MslObject[" + quote(key) + "] is not a number.");
    }

    public final int optInt(final String key, final int defaultValue) {
        final Object value = this.a.get(key);
        return (value instanceof Number) ? ((Number) value).intValue() : defaultValue;
    }

    public final long getLong(final String key) throws MslEncoderException {
        final Object value = get(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        throw new MslEncoderException("MslObject[" + quote(key) + "] is not a number.");
    }

    public final long optLong(final String key, final long defaultValue) {
        final Object value = this.a.get(key);
        return (value instanceof Number) ? ((Number) value).longValue() : defaultValue;
    }

    public final double getDouble(final String key) throws MslEncoderException {
        final Object value = get(key);
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        throw new MslEncoderException("MslObject[" + quote(key) + "] is not a number.");
    }

    /** Bytes under {@code key}: a byte array, or a Base64 string (as JSON carries them). */
    public final byte[] getBytes(final String key) throws MslEncoderException {
        final Object value = get(key);
        if (value instanceof byte[]) {
            return (byte[]) value;
        }
        if (value instanceof String) {
            try {
                return Base64.getDecoder().decode((String) value);
            } catch (final IllegalArgumentException e) {
                throw new MslEncoderException("MslObject[" + quote(key) + "] is not binary data.", e);
            }
        }
        throw new MslEncoderException("MslObject[" + quote(key) + "] is not binary data.");
    }

    public final byte[] optBytes(final String key) {
        return optBytes(key, new byte[0]);
    }

    public final byte[] optBytes(final String key, final byte[] defaultValue) {
        try {
            return this.a.containsKey(key) ? getBytes(key) : defaultValue;
        } catch (final MslEncoderException e) {
            return defaultValue;
        }
    }

    /** The object under {@code key}; a nested map or encoded bytes are turned into an object. */
    public final MslHeader getObject(final String key, final EncoderFactory encoder) throws MslEncoderException {
        final Object value = get(key);
        if (value instanceof MslHeader) {
            return (MslHeader) value;
        }
        if (value instanceof Map) {
            return new MslHeader((Map<?, ?>) value);
        }
        if (value instanceof byte[] && encoder != null) {
            return encoder.decode((byte[]) value);
        }
        if (value instanceof ConnectionWatcher && encoder != null) {
            return ((ConnectionWatcher) value).a(encoder, EncoderFormat.DEFAULT);
        }
        throw new MslEncoderException("MslObject[" + quote(key) + "] is not an object.");
    }

    public final ChildAdapter getArray(final String key) throws MslEncoderException {
        final Object value = get(key);
        if (value instanceof ChildAdapter) {
            return (ChildAdapter) value;
        }
        throw new MslEncoderException("MslObject[" + quote(key) + "] is not an array.");
    }

    public final int size() {
        return this.a.size();
    }

    private static String quote(final String key) {
        return "\"" + key + "\"";
    }

    @Override
    public boolean equals(final Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof MslHeader)) {
            return false;
        }
        final Map<String, Object> mine = this.a;
        final Map<String, Object> theirs = ((MslHeader) other).a;
        if (!mine.keySet().equals(theirs.keySet())) {
            return false;
        }
        for (final Map.Entry<String, Object> entry : mine.entrySet()) {
            if (!Objects.deepEquals(entry.getValue(), theirs.get(entry.getKey()))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        for (final Map.Entry<String, Object> entry : this.a.entrySet()) {
            final Object value = entry.getValue();
            hash += entry.getKey().hashCode() ^ ((value instanceof byte[]) ? Arrays.hashCode((byte[]) value) : Objects.hashCode(value));
        }
        return hash;
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder("{");
        boolean first = true;
        for (final Map.Entry<String, Object> entry : this.a.entrySet()) {
            if (!first) {
                builder.append(',');
            }
            first = false;
            builder.append(quote(entry.getKey())).append(':');
            ChildAdapter.appendValue(builder, entry.getValue());
        }
        return builder.append('}').toString();
    }
}
