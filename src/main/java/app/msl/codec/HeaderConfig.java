/*
 * Builds at class load the options MapEncoder uses for the PREFERRED format, ORing the
 * STRICT_DUPLICATE_DETECTION and WRITE_TYPE_HEADER bits into the builder's masks.
 */
package app.msl.codec;

public abstract class HeaderConfig {
    public static final T1.b headerOptions;

    static {
        T1.c builder = new T1.c();
        builder.g = T1.b.m;
        M1.q_2 strictFeature = M1.q_2.STRICT_DUPLICATE_DETECTION;
        builder.b = strictFeature.a.b | builder.b;
        builder.a &= ~(1 << z.c.c(1));
        T1.d_2 feature = T1.d_2.WRITE_TYPE_HEADER;
        builder.g |= feature.b;
        T1.b options = new T1.b(builder);
        options.l = builder.g;
        headerOptions = options;
    }
}
