package jsonparser;

import com.fasterxml.jackson.core.JsonParser;
import json.JsonToken;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * A token parser over one Jackson {@link JsonParser}: {@code currentToken} is the token the
 * parser stands on. Number types are reported as 1 (integer that fits a long), 2 (big integer),
 * 4 (double) and 5 (big decimal).
 */
public class BaseTokenParser {
    public static final int NUMBER_LONG = 1;
    public static final int NUMBER_BIG_INTEGER = 2;
    public static final int NUMBER_DOUBLE = 4;
    public static final int NUMBER_BIG_DECIMAL = 5;

    public final JsonParser parser;
    public JsonToken currentToken;

    public BaseTokenParser(final JsonParser parser) {
        this.parser = parser;
    }

    /** Moves to the next token and returns it (null at the end of input). */
    public JsonToken advance() throws IOException {
        this.currentToken = JsonToken.of(this.parser.nextToken());
        return this.currentToken;
    }

    public final int numberType() throws IOException {
        switch (this.parser.getNumberType()) {
            case INT:
            case LONG:
                return NUMBER_LONG;
            case BIG_INTEGER:
                return NUMBER_BIG_INTEGER;
            case FLOAT:
            case DOUBLE:
                return NUMBER_DOUBLE;
            default:
                return NUMBER_BIG_DECIMAL;
        }
    }

    public final long longValue() throws IOException {
        return this.parser.getLongValue();
    }

    public final BigInteger bigIntegerValue() throws IOException {
        return this.parser.getBigIntegerValue();
    }

    public final double doubleValue() throws IOException {
        return this.parser.getDoubleValue();
    }

    public final BigDecimal decimalValue() throws IOException {
        return this.parser.getDecimalValue();
    }

    public final boolean booleanValue() throws IOException {
        return this.parser.getBooleanValue();
    }

    public final String text() throws IOException {
        return this.parser.getText();
    }

    public final int textLength() throws IOException {
        return this.parser.getTextLength();
    }
}
