package T1;

import com.fasterxml.jackson.dataformat.cbor.CBORGenerator;

/** Jackson's CBORGenerator.Feature (shrinker-named): {@code b} is the feature's bit mask. */
public enum d_2 {
    WRITE_TYPE_HEADER(CBORGenerator.Feature.WRITE_TYPE_HEADER),
    WRITE_MINIMAL_INTS(CBORGenerator.Feature.WRITE_MINIMAL_INTS);

    public final CBORGenerator.Feature feature;
    public final int b;

    d_2(final CBORGenerator.Feature feature) {
        this.feature = feature;
        this.b = feature.getMask();
    }
}
