package T1;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.dataformat.cbor.CBORFactory;
import com.fasterxml.jackson.dataformat.cbor.CBORFactoryBuilder;
import com.fasterxml.jackson.dataformat.cbor.CBORGenerator;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Thin stand-for Jackson's CBORFactory (shrinker-named). {@code l} is the set of CBOR generator
 * features applied to each generator it makes.
 */
public final class b extends M1.d_2 {
    /** Jackson's default CBOR generator features. */
    public static final int m = CBORGenerator.Feature.collectDefaults();

    public int l;

    public b(final M1.e_2 builder) {
        super(buildCbor(builder, builder.g));
        this.builder = builder;
        this.l = builder.g;
        this.builtWith = builder.g;
        this.generators = (CBORFactory) this.factory;
    }

    private final M1.e_2 builder;
    private CBORFactory generators;
    private int builtWith;

    private static CBORFactory buildCbor(final M1.e_2 builder, final int generatorFeatures) {
        final CBORFactoryBuilder real = CBORFactory.builder();
        applyFeatures(real, builder);
        for (final CBORGenerator.Feature feature : CBORGenerator.Feature.values()) {
            real.configure(feature, (generatorFeatures & feature.getMask()) != 0);
        }
        return real.build();
    }

    @Override
    public M1.h_2 k(final OutputStream out) throws IOException {
        final CBORFactory factory;
        synchronized (this) {
            if (this.builtWith != this.l) {
                this.generators = buildCbor(this.builder, this.l);
                this.builtWith = this.l;
            }
            factory = this.generators;
        }
        final CBORGenerator generator = factory.createGenerator(out);
        generator.disable(JsonGenerator.Feature.AUTO_CLOSE_TARGET);
        return new e_2(generator);
    }
}
