package cn.sinata.xldutils.utils

/**
 * Base64 with the flags of android.util.Base64 (0 = DEFAULT).
 */
object Base64 {

    fun encode(input: ByteArray, flags: Int): ByteArray = android.util.Base64.encode(input, flags)

    fun decode(input: ByteArray, flags: Int): ByteArray = android.util.Base64.decode(input, flags)
}
