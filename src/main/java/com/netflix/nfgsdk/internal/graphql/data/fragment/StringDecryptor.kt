package com.netflix.nfgsdk.internal.graphql.data.fragment

/** String-decoder holder of the fragment adapters: hands input back unchanged; [seed] is the key-stream seed they set. */
object StringDecryptor {
    @JvmField
    var seed: Int = 0

    @JvmStatic
    fun decrypt(value: String): String = value
}
