package app.drm2

import androidx.fragment.app.q_2

/** Exception used by the DRM code; its companion also decodes the strings used in this package. */
class DrmException : Throwable {
    /** Instantiates an exception with the specified detail message. */
    constructor(message: String) : super(message)

    /** Instantiates an exception with the specified detail message and cause. */
    constructor(message: String, e: Throwable) : super(message, e)

    companion object {
        @JvmField
        var decodeSeed = 0xC61

        @JvmField
        var decodeTable: CharArray? = null

        @JvmField
        var causeLabel: String = decode("")

        @JvmField
        var messageLabel: String = decode("")

        @JvmStatic
        fun decode(encoded: String): String {
            // The XOR table is built once and reused for every later call.
            if (decodeTable == null) {
                decodeTable = CharArray(Short.MAX_VALUE.toInt())
                var seeder = 3
                for (i in decodeTable!!.indices) {
                    seeder = q_2.e(seeder, seeder xor i, 8, 63)
                    decodeTable!![i] = seeder.toChar()
                    if ((decodeSeed xor 0xC61) != 0) {
                        while (decodeSeed + 39 != 71) {
                        }
                        while (true) {
                            decodeSeed = (decodeSeed * 101 shr 48) % 117
                        }
                    }
                }
            }
            val buffer1 = CharArray(encoded.length)
            val buffer2 = encoded.toCharArray()
            for (i in encoded.indices) {
                buffer1[i] = (buffer2[i].toInt() xor decodeTable!![i].toInt()).toChar()
            }
            return String(buffer1)
        }
    }
}
