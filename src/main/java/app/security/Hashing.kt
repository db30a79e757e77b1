package app.security

import java.security.MessageDigest

/**
 * Hashes the given byte array, returning a colon-separated hex-formatted string.
 */
fun ByteArray.hexDigest(type: String) = MessageDigest.getInstance(type).digest(this).joinToString(":", transform = ByteHexFormatter::formatByte)
