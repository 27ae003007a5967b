package app.msl.codec;

import com.netflix.msl.io.MslEncoderException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

/** An MSL array: an ordered list of MSL values ({@code a} is the list). */
public class ChildAdapter {
    public final List<Object> a;

    public ChildAdapter() {
        this.a = new ArrayList<>();
    }

    public ChildAdapter(final Collection<?> values) {
        this();
        if (values != null) {
            this.a.addAll(values);
        }
    }

    public final int size() {
        return this.a.size();
    }

    /** The value at {@code index}, or null when the index is out of range. */
    public final Object e(final int index) {
        return (index < 0 || index >= this.a.size()) ? null : this.a.get(index);
    }

    public final ChildAdapter add(final Object value) {
        this.a.add(value);
        return this;
    }

    public final MslHeader getObject(final int index) throws MslEncoderException {
        final Object value = e(index);
        if (value instanceof MslHeader) {
            return (MslHeader) value;
        }
        throw new MslEncoderException("MslArray[" + index + "] is not an object.");
    }

    public final String getString(final int index) throws MslEncoderException {
        final Object value = e(index);
        if (value instanceof String) {
            return (String) value;
        }
        throw new MslEncoderException("MslArray[" + index + "] is not a string.");
    }

    static void appendValue(final StringBuilder builder, final Object value) {
        if (value instanceof String) {
            builder.append('"').append(value).append('"');
        } else if (value instanceof byte[]) {
            builder.append('"').append(Base64.getEncoder().encodeToString((byte[]) value)).append('"');
        } else {
            builder.append(value);
        }
    }

    @Override
    public boolean equals(final Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ChildAdapter)) {
            return false;
        }
        final List<Object> theirs = ((ChildAdapter) other).a;
        if (theirs.size() != this.a.size()) {
            return false;
        }
        for (int i = 0; i < this.a.size(); i++) {
            if (!Objects.deepEquals(this.a.get(i), theirs.get(i))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = 1;
        for (final Object value : this.a) {
            hash = hash * 31 + ((value instanceof byte[]) ? Arrays.hashCode((byte[]) value) : Objects.hashCode(value));
        }
        return hash;
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder("[");
        for (int i = 0; i < this.a.size(); i++) {
            if (i > 0) {
                builder.append(',');
            }
            appendValue(builder, this.a.get(i));
        }
        return builder.append(']').toString();
    }
}
