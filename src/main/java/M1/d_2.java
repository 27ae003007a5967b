package M1;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonFactoryBuilder;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.StreamReadFeature;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Thin stand-for Jackson's JsonFactory (shrinker-named), built from a {@link e_2} builder's
 * feature bits; hands parser and generator creation on to the real factory.
 */
public class d_2 {
    /** Jackson's default generator features. */
    public static final int k = JsonGenerator.Feature.collectDefaults();

    protected final JsonFactory factory;

    public d_2(final e_2 builder) {
        this(buildJson(builder));
    }

    protected d_2(final JsonFactory factory) {
        this.factory = factory;
    }

    private static JsonFactory buildJson(final e_2 builder) {
        final JsonFactoryBuilder real = new JsonFactoryBuilder();
        applyFeatures(real, builder);
        return real.build();
    }

    protected static void applyFeatures(final com.fasterxml.jackson.core.TSFBuilder<?, ?> real, final e_2 builder) {
        for (final JsonFactory.Feature feature : JsonFactory.Feature.values()) {
            real.configure(feature, (builder.a & feature.getMask()) != 0);
        }
        for (final StreamReadFeature feature : StreamReadFeature.values()) {
            final JsonParser.Feature mapped = feature.mappedFeature();
            if (mapped != null) {
                real.configure(feature, (builder.b & mapped.getMask()) != 0);
            }
        }
    }

    /** A generator writing to {@code out}. */
    public h_2 k(final OutputStream out) throws IOException {
        final JsonGenerator generator = this.factory.createGenerator(out);
        generator.disable(JsonGenerator.Feature.AUTO_CLOSE_TARGET);
        return new h_2(generator);
    }

    public final JsonParser createParser(final InputStream in) throws IOException {
        return this.factory.createParser(in);
    }

    public final JsonParser createParser(final byte[] data) throws IOException {
        return this.factory.createParser(data);
    }
}
