package app.encoder

/** The options an encoder is given (Glide's Options). */
typealias EncodeOptions = com.bumptech.glide.load.Options
