package M1;

import com.fasterxml.jackson.core.Base64Variant;
import com.fasterxml.jackson.core.Base64Variants;

/** Jackson's Base64Variants (shrinker-named): {@code a} is the default variant. */
public final class b {
    public static final Base64Variant a = Base64Variants.getDefaultVariant();

    private b() {
    }
}
