package T1;

import com.fasterxml.jackson.dataformat.cbor.CBORGenerator;

import java.io.IOException;

/**
 * Thin stand-for Jackson's CBORGenerator (shrinker-named). Callers start definite-length objects
 * through its internals: {@link #K} checks a value may be written, {@code g} is the write
 * context, {@link #I} saves the element count of the enclosing container, {@code n} is the
 * element count of the new one and {@link #M} writes the length marker.
 */
public final class e_2 extends M1.h_2 {
    public static final int MAJOR_MAP = 0xA0;
    public static final int MAJOR_ARRAY = 0x80;

    public i_2 g;
    public int n;
    private final java.util.ArrayDeque<Integer> savedCounts = new java.util.ArrayDeque<>();

    public e_2(final CBORGenerator generator) {
        super(generator);
        this.g = new i_2(i_2.TYPE_ROOT, null, null);
    }

    /** Checks that a value may be written now ({@code action} names it for the error). */
    public void K(final String action) throws IOException {
        if (this.generator.isClosed()) {
            throw new IOException("Generator closed: cannot " + action);
        }
    }

    /** Saves the element count of the enclosing container before a nested one starts. */
    public void I() {
        this.savedCounts.push(this.n);
    }

    /** Writes the length marker of a map (0xA0) or array (0x80) of {@code size} elements. */
    public void M(final int majorType, final int size) throws IOException {
        if (majorType == MAJOR_MAP) {
            this.generator.writeStartObject(null, size);
        } else if (majorType == MAJOR_ARRAY) {
            this.generator.writeStartArray(null, size);
        } else {
            throw new IllegalArgumentException("Unsupported CBOR major type " + majorType);
        }
    }

    @Override
    public void l() throws IOException {
        super.l();
        final i_2 context = this.g;
        if (context.parent != null) {
            this.g = context.parent;
        }
        if (!this.savedCounts.isEmpty()) {
            this.n = this.savedCounts.pop();
        }
    }
}
