package cn.sinata.xldutils.utils

import java.security.MessageDigest

object Md5 {

    /**
     * MD5 of the UTF-8 bytes of s as 32 lower-case hex digits.
     */
    fun getMd5Value(s: String): String =
        MessageDigest.getInstance("MD5").digest(s.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
}
