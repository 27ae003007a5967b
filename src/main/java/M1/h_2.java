package M1;

import com.fasterxml.jackson.core.Base64Variant;
import com.fasterxml.jackson.core.JsonGenerator;

import java.io.Closeable;
import java.io.IOException;

/** Thin stand-for Jackson's JsonGenerator (shrinker-named): each member hands on to it. */
public class h_2 implements Closeable {
    public final JsonGenerator generator;

    public h_2(final JsonGenerator generator) {
        this.generator = generator;
    }

    /** Starts an object. */
    public void A() throws IOException {
        this.generator.writeStartObject();
    }

    /** Ends the current object. */
    public void l() throws IOException {
        this.generator.writeEndObject();
    }

    /** Writes a field name. */
    public void o(final String name) throws IOException {
        this.generator.writeFieldName(name);
    }

    /** Writes a numeric field id (binary formats). */
    public void n(final int id) throws IOException {
        this.generator.writeFieldId(id);
    }

    public void B(final String value) throws IOException {
        this.generator.writeString(value);
    }

    public void f(final boolean value) throws IOException {
        this.generator.writeBoolean(value);
    }

    public void s(final int value) throws IOException {
        this.generator.writeNumber(value);
    }

    public void t(final long value) throws IOException {
        this.generator.writeNumber(value);
    }

    public void r(final double value) throws IOException {
        this.generator.writeNumber(value);
    }

    /** Writes the first {@code length} bytes of {@code data} as binary. */
    public void e(final Base64Variant variant, final byte[] data, final int length) throws IOException {
        this.generator.writeBinary(variant, data, 0, length);
    }

    /** Starts an array of {@code size} elements. */
    public void z(final int size) throws IOException {
        this.generator.writeStartArray(null, size);
    }

    /** Ends the current array. */
    public void g() throws IOException {
        this.generator.writeEndArray();
    }

    public void p() throws IOException {
        this.generator.writeNull();
    }

    @Override
    public void close() throws IOException {
        this.generator.close();
    }
}
