/*
 * Converts between uppercase hex text and byte arrays, two characters per byte with the high
 * nibble first, using one digit table for both directions.
 */
package com.telvivel.homeconnect.app.utils.extensions

private val HEX_DIGITS = "0123456789ABCDEF".toCharArray()

fun String.hexStringToByteArray() : ByteArray {
    val s = this
    val result = ByteArray(s.length / 2)
    var i = 0
    while (i < s.length) {
        val c1: Int = HEX_DIGITS.indexOf(s[i])
        val c2 = HEX_DIGITS.indexOf(s[i + 1])
        // For "A5", c1 is 10 and c2 is 5, giving 165, which toByte stores as -91.
        result[i shr 1] = ((c1 shl 4) or c2).toByte()
        i += 2
    }
    return result
}

fun ByteArray.toHex() : String {
    val bytes:ByteArray = this
    val buffer = StringBuffer()
    for (i in bytes.indices) {
        // The mask drops the sign bits that toInt adds, so -91 yields nibbles 10 and 5, written
        // "A5".
        val num1 = (bytes[i].toInt() and 0xf0).ushr(4)
        val num2 = bytes[i].toInt() and 0x0f
        buffer.append(HEX_DIGITS[num1])
        buffer.append(HEX_DIGITS[num2])
    }
    return buffer.toString()
}
