package app.drm2

import java.io.ByteArrayOutputStream
import java.io.DataOutputStream

/**
 * Init data of the key request LicenseSession makes to check that the device is provisioned: a
 * Widevine 'pssh' box (ISO/IEC 23001-7) whose payload names one all-zero key id.
 */
object KeyRequestInitData {
    private val WIDEVINE_SYSTEM_ID = byteArrayOf(
        0xed.toByte(), 0xef.toByte(), 0x8b.toByte(), 0xa9.toByte(), 0x79, 0xd6.toByte(), 0x4a, 0xce.toByte(),
        0xa3.toByte(), 0xc8.toByte(), 0x27, 0xdc.toByte(), 0xd5.toByte(), 0x1d, 0x21, 0xed.toByte()
    )

    @JvmField
    val initData: ByteArray = psshBox(byteArrayOf(0x12, 16) + ByteArray(16))

    private fun psshBox(payload: ByteArray): ByteArray {
        val bytes = ByteArrayOutputStream()
        DataOutputStream(bytes).use { out ->
            out.writeInt(32 + payload.size)
            out.writeBytes("pssh")
            out.writeInt(0) // version 0, no flags
            out.write(WIDEVINE_SYSTEM_ID)
            out.writeInt(payload.size)
            out.write(payload)
        }
        return bytes.toByteArray()
    }
}
