/*
 * Builds at class load the options MapEncoder uses for the DEFAULT format, starting from M1.d_2.k
 * and clearing one bit of the builder's a mask.
 */
package app.msl.codec;

public abstract class MessageConfig {
    public static final M1.d_2 defaultOptions;

    static {
        M1.e_2 builder = new M1.e_2();
        
        builder.g = M1.d_2.k;
        
        // Enable strict duplicate detection
        M1.q_2 strictFeature = M1.q_2.STRICT_DUPLICATE_DETECTION;
        builder.b = strictFeature.a.b | builder.b;
        
        builder.a &= ~(1 << z.c.c(1));
        
        defaultOptions = new M1.d_2(builder);
    }
}
