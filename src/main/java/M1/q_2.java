package M1;

import com.fasterxml.jackson.core.JsonParser;

/** Jackson's StreamReadFeature (shrinker-named): each names the parser feature it maps to. */
public enum q_2 {
    STRICT_DUPLICATE_DETECTION(JsonParser.Feature.STRICT_DUPLICATE_DETECTION);

    /** The mapped parser feature; {@code a.b} is its bit mask. */
    public final Mask a;

    q_2(final JsonParser.Feature feature) {
        this.a = new Mask(feature);
    }

    public static final class Mask {
        public final JsonParser.Feature feature;
        public final int b;

        Mask(final JsonParser.Feature feature) {
            this.feature = feature;
            this.b = feature.getMask();
        }
    }
}
