package M1;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;

/**
 * Thin stand-for Jackson's JsonFactoryBuilder (shrinker-named): the feature bit sets of the
 * factory ({@code a}), its parsers ({@code b}) and its generators ({@code g}).
 */
public class e_2 {
    public int a;
    public int b;
    public int g;

    public e_2() {
        this.a = JsonFactory.Feature.collectDefaults();
        this.b = JsonParser.Feature.collectDefaults();
        this.g = JsonGenerator.Feature.collectDefaults();
    }
}
