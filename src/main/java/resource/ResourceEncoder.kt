package resource

/** Glide's encoder (writes a resource to a file), as the encoder registry hands it out. */
typealias ResourceEncoder = com.bumptech.glide.load.Encoder<*>
