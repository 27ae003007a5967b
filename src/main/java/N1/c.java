package N1;

import com.fasterxml.jackson.core.JsonParser;
import jsonparser.BaseTokenParser;
import json.JsonToken;

import java.io.IOException;

/**
 * The token parser of the MSL readers (the shrinker put it under this name; it stands for
 * Jackson's parser base): {@code b_2} is the current token, as {@code currentToken}.
 */
public final class c extends BaseTokenParser {
    public JsonToken b_2;

    public c(final JsonParser parser) {
        super(parser);
    }

    @Override
    public JsonToken advance() throws IOException {
        this.b_2 = super.advance();
        return this.b_2;
    }
}
