/*
 * Writes an MslHeader tree into an M1.h_2 generator in one of two formats. writeValue dispatches
 * on the runtime type, recursing through writeMap for nested maps and converted objects and
 * through itself for list elements. In PREFERRED mode writeMap sets up a sized object context on
 * the generator and writes keys found in FetchProgressStep.b as integer codes; DEFAULT writes
 * plain string keys.
 */
package app.msl.codec;

import com.google.firebase.messaging.v_2;
import com.netflix.msl.io.MslEncoderException;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

public final class MapEncoder {
    public final EncoderFactory codec;
    public final EncoderFormat format;
    public final M1.d_2 config;

    public static String invalidConfigError = LzwInputStream.decode("");
    public static String encodeError = LzwInputStream.decode("");
    public static String unknownTypeError = LzwInputStream.decode("");
    public static String ioErrorMessage = LzwInputStream.decode("");
    public static String nullKeyError = LzwInputStream.decode("");

    /**
     * Only DEFAULT and PREFERRED have options; any other format throws IllegalArgumentException
     * after codec and format are assigned.
     */
    public MapEncoder(EncoderFactory codec, EncoderFormat format) {
        this.format = format;
        this.codec = codec;
        M1.d_2 options;
        if (format.equals(EncoderFormat.DEFAULT)) {
            options = MessageConfig.defaultOptions;
        } else if (format.equals(EncoderFormat.PREFERRED)) {
            options = HeaderConfig.headerOptions;
        } else {
            throw new IllegalArgumentException(invalidConfigError);
        }
        this.config = options;
    }

    public void writeMap(MslHeader map, M1.h_2 g1) throws IOException {
        // A read-only view of the keys, not a copy; its size is taken once and, in PREFERRED mode,
        // written as the object's length.
        Set<String> keys = Collections.unmodifiableSet(map.a.keySet());
        final int size = keys.size();
        boolean isPreferred = format.equals(EncoderFormat.PREFERRED);
        if (isPreferred) {
            ((T1.e_2) g1).K("");
            // Reuses the cached child context, resetting its fields and clearing its tracker, or
            // creates one of type 2 linked to the current context; either way it becomes current
            // before the size header.
            T1.i_2 ctx = ((T1.e_2) g1).g;
            T1.i_2 child = ctx.e;
            if (child == null) {
                v_2 parentTracker = ctx.d;
                child = new T1.i_2(2, ctx, parentTracker == null ? null : parentTracker.u());
                ctx.e = child;
            } else {
                child.a = 2;
                child.b_2 = -1;
                child.i = false;
                child.g = null;
                v_2 t = child.d;
                if (t != null) {
                    t.b_2 = null;
                    t.d = null;
                    t.e = null;
                }
            }
            ((T1.e_2) g1).g = child;
            ((T1.e_2) g1).I();
            ((T1.e_2) g1).n = size;
            ((T1.e_2) g1).M(160, size);
        } else {
            g1.A();
        }

        for (String key : keys) {
            if (isPreferred) {
                // A null key is rejected only in PREFERRED mode; the DEFAULT branch hands it
                // straight to o.
                if (key == null) {
                    Map dict = FetchProgressStep.b;
                    throw new IllegalArgumentException(nullKeyError);
                }
                // Unknown keys go out as strings and are recorded in FetchProgressStep.d, which
                // stops growing at 64 entries.
                FetchProgressStep code = (FetchProgressStep) FetchProgressStep.b.get(key);
                Integer idx;
                if (code == null) {
                    Set pending = FetchProgressStep.d;
                    if (pending.size() < 64) {
                        pending.add(key);
                    }
                    idx = null;
                } else {
                    idx = code.a;
                }
                if (idx != null) {
                    g1.n(idx);
                } else {
                    g1.o(key);
                }
            } else {
                g1.o(key);
            }
            // Each value is written right after its key, so keys and values stay paired in the
            // output.
            Object value = map.k(key);
            writeValue(value, g1);
        }
        g1.l();
    }

    /**
     * Order matters only for null: every instanceof test fails on null, so it reaches the p()
     * branch near the end. Unlisted types such as Float or Short throw IOException.
     */
    public void writeValue(Object value, M1.h_2 g1) throws IOException {
        if (value instanceof String) {
            g1.B((String) value);
        } else if (value instanceof Boolean) {
            g1.f((Boolean) value);
        } else if (value instanceof Integer) {
            g1.s((Integer) value);
        } else if (value instanceof Long) {
            g1.t((Long) value);
        } else if (value instanceof Double) {
            g1.r((Double) value);
        } else if (value instanceof byte[]) {
            byte[] arr = (byte[]) value;
            g1.getClass();
            g1.e(M1.b.a, arr, arr.length);
        } else if (value instanceof MslHeader) {
            writeMap((MslHeader) value, g1);
        } else if (value instanceof ChildAdapter) {
            // Lists become a sized array whose elements recurse through writeValue, closed by g().
            ChildAdapter list = (ChildAdapter) value;
            final int size = list.a.size();
            g1.z(size);
            for (int i = 0; i < size; i++) {
                Object element = list.e(i);
                writeValue(element, g1);
            }
            g1.g();
        } else if (value instanceof ConnectionWatcher) {
            // Converted to an MslHeader for this codec and format and written as a map; conversion
            // failures are rethrown as IOException.
            ConnectionWatcher mslObj = (ConnectionWatcher) value;
            try {
                MslHeader jsonObj = mslObj.a(codec, format);
                writeMap(jsonObj, g1);
            } catch (MslEncoderException e) {
                throw new IOException(ioErrorMessage, e);
            }
        } else if (value instanceof AsyncOperation) {
            AsyncOperation variant = (AsyncOperation) value;
            g1.B(variant.a);
        } else if (value == null) {
            g1.p();
        } else {
            throw new IOException(unknownTypeError);
        }
    }
}
