package encoders

import resource.ResourceEncoder

/** One entry of an encoder registry: the data [type] it handles and its [encoder]. */
class EncoderEntry(@JvmField val type: Class<*>, @JvmField val encoder: ResourceEncoder)
