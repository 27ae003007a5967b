package app.config;

import app.encoders.ObjectEncoder;

/** Registry of the encoders a JSON data encoder uses (Firebase's encoders EncoderConfig). */
public interface EncoderConfig {
    EncoderConfig registerEncoder(Class objectClass, ObjectEncoder encoder);
}
