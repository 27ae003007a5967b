package tokens;

import app.msl.codec.ChildAdapter;
import app.msl.codec.EncoderFactory;
import app.msl.codec.EncoderFormat;
import app.msl.codec.MslEncodable;
import app.msl.codec.MslHeader;

import java.util.ArrayList;
import java.util.List;

/** The tokens a header lists (each encodes as an object), written as an array under "tokens". */
public final class TokenList implements MslEncodable {
    public static final String KEY_TOKENS = "tokens";

    public final List<MslEncodable> tokens = new ArrayList<>();

    @Override
    public MslHeader toObject(final EncoderFactory encoder, final EncoderFormat format) throws com.netflix.msl.io.MslEncoderException {
        final ChildAdapter array = EncoderFactory.createArray();
        for (final MslEncodable token : tokens) {
            array.add(token.toObject(encoder, format));
        }
        return EncoderFactory.createObject().put(array, KEY_TOKENS);
    }
}
