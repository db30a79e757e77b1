package app.security

/**
 * Helper method as required by [ByteArray.hexDigest].
 */
internal object ByteHexFormatter {
    /**
     * A Byte formats as unsigned two-digit lowercase hex: 10 gives "0a", -1 gives "ff".
     */
    fun formatByte(b: Byte) = "%02x".format(b)
}
