package app.hash

import java.security.MessageDigest

private val commentRegex by lazy {
  // Matches block comments, and line comments that follow whitespace or start the input; without
  // MULTILINE, ^ matches only at input start.
  Regex("(/\\*([^*]|[\\r\\n]|(\\*+([^*/]|[\\r\\n])))*\\*+/)|([\\s\\t]//.*)|(^//.*)")
}

/** Helper function to create a hash string from any given string using any algorithm. */
fun String.hash(type: String): String {
  val hash = MessageDigest.getInstance(type).digest(encodeToByteArray())
  return hash.bytesToHex()
}

/** Helper function to remove comments from any given string. */
fun String.stripComments(): String {
  val regex = commentRegex
  return regex.replace(this, "")
}

/** Helper function to create a hex string from ByteArray. */
fun ByteArray.bytesToHex(separator: String = ""): String {
  val hexChars = "0123456789ABCDEF"
  // Each byte needs two hex digits plus one separator.
  val str = StringBuilder(size * (separator.length + 2))
  forEach { byte ->
    str.append(hexChars[byte.toInt().shr(4) and 0x0F])
    str.append(hexChars[byte.toInt() and 0x0F])
    str.append(separator)
  }
  // Drops the separator appended after the last byte.
  return str.removeSuffix(separator).toString()
}
