package app.msl.codec;

import com.netflix.msl.io.MslEncoderException;

/** A value that turns itself into an MSL object when it is written by an encoder. */
public interface ConnectionWatcher {
    MslHeader a(EncoderFactory encoder, EncoderFormat format) throws MslEncoderException;
}
