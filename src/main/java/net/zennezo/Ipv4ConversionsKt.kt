/*
 * Converts between IPv4 addresses and their unsigned 32-bit value stored in a Long, most
 * significant byte first.
 */
package net.zennezo

import java.net.Inet4Address
import java.net.InetAddress

fun Long.toInet4Address(): Inet4Address {
    val bytes = ByteArray(4)
    var shift = 32
    for (i in 0 until 4) {
        shift -= 8
        bytes[i] = ((this shr shift) and 0xFF).toByte()
    }
    return InetAddress.getByAddress(bytes) as Inet4Address
}

fun Inet4Address.toLong(): Long {
    var result = 0L
    for (byte in address) {
        result = result shl 8
        // Masking with 0xFF turns a negative byte such as -1 into 255 before it is added.
        val positiveByte = byte.toLong() and 0xFF
        result += positiveByte
    }
    return result
}
