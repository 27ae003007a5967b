package kotlin.collections.unsigned;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * The project's own helper that the shrinker outlined into this name: shared pieces of the
 * adapters' bodies (write a field and name the next one; check the fromJson arguments).
 *
 * <p>Its package is one that test sandboxes (Robolectric) load from the parent class loader, so its
 * signatures name only JDK types and it reaches the adapter and writer by their public members.
 */
public final class a_2 {
    private a_2() {
    }

    /**
     * Writes {@code value} with {@code adapter} (its toJson(writer, context, value)), then the name
     * of the field that follows it (the writer's {@code y(name)}).
     */
    public static void n(Object adapter, Object writer, Object context, Object value, String nextName) {
        Method toJson = null;
        for (Method method : adapter.getClass().getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (method.getName().equals("toJson") && types.length == 3
                    && types[0].isInstance(writer) && types[1].isInstance(context)) {
                toJson = method;
                break;
            }
        }
        if (toJson == null) {
            throw new IllegalArgumentException("not an adapter for this writer: " + adapter);
        }
        try {
            toJson.invoke(adapter, writer, context, value);
            writer.getClass().getMethod("y", String.class).invoke(writer, nextName);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IllegalStateException(cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** As {@link #n}, for a nullable field's adapter. */
    public static void p(Object adapter, Object writer, Object context, Object value, String nextName) {
        n(adapter, writer, context, value, nextName);
    }

    /** Checks that a parser got both its context and its reader. */
    public static void o(Object context, Object reader, String contextName, String readerName) {
        if (context == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + contextName);
        }
        if (reader == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + readerName);
        }
    }
}
