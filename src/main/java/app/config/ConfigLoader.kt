/*
 * Builds an AppConfig from fixed strings that are each run through decodeString when the object is
 * initialized. decodeString XORs every character with the entry at the same position in
 * xorKeyTable. It builds that table once, with 32767 entries, computing each from the previous key
 * and the position, and reuses it on every later call. buildConfig then nests the decoded values
 * in the json2 value types and passes them to AppConfig in positional order.
 */
package app.config

import androidx.fragment.app.q_2
import app.json2.AppConfig
import app.json2.HostConfig
import app.json2.InnerItem
import app.json2.KeyValuePair
import app.json2.ObjectValue
import app.json2.Range
import app.json2.RawText
import app.json2.TextValue
import app.json2.WrapperValue

object ConfigLoader {

    // XORs each char with a generated key table that is built on first use.
    fun decodeString(encoded: String): String {
        var table = xorKeyTable
        if (table == null) {
            // The table size caps the input length, so a string longer than 32767 characters
            // throws ArrayIndexOutOfBoundsException at the lookup below.
            table = CharArray(32767)
            var key = 3
            for (pos in 0 until 32767) {
                key = q_2.e(key, key xor pos, 22, 63)
                table[pos] = key.toChar()
            }
            xorKeyTable = table
        }
        val data = encoded.toCharArray()
        val result = CharArray(encoded.length)
        for (pos in 0 until encoded.length) {
            val res = data[pos].code xor table[pos].code
            // result starts as all zero characters, so adding res just stores the XOR value at
            // that position.
            result[pos] = (result[pos].code + res).toChar()
        }
        return String(result)
    }

    /**
     * Declared above the decoded values, so its null initializer runs first and the table built
     * while decoding primaryToken stays cached for the values that follow.
     */
    var xorKeyTable: CharArray? = null

    val primaryToken = decodeString("")
    val secondaryToken = decodeString("")
    val cipherName = decodeString("")
    val emptyText = decodeString("")
    val algorithmName = decodeString("")
    val formatName = decodeString("")
    val deviceTag = decodeString("")
    val hostName = decodeString("")
    val clientIdValue = decodeString("")
    val appSecret = decodeString("")

    fun buildConfig(config: ConfigLoader): AppConfig {
        val clientId = clientIdValue + ""
        val format = formatName + ""
        val secret = appSecret + ""

        val textValue = TextValue(primaryToken)
        val cipherResult = secondaryToken + ""
        val cipherValue = ObjectValue(RawText(cipherResult))

        // The Range is wrapped in an InnerItem, then a WrapperValue, and then a HostConfig, which
        // is the order AppConfig receives it as zoneNum.
        val cipherInfo = Range(3, 16, cipherName, true)
        val immediateCtx = InnerItem(algorithmName, cipherInfo, null)
        val dynamicRange = WrapperValue(immediateCtx)
        val zoneNum = HostConfig(hostName, dynamicRange, null)

        // deviceTag is used as both the key and the value here, and AppConfig also gets it as a
        // separate argument.
        val locationMeta = KeyValuePair(deviceTag, deviceTag)

        return AppConfig(
            clientId, secret, format,
            true,
            false, false,
            deviceTag, textValue, cipherValue,
            zoneNum, locationMeta
        )
    }
}
