/*
 * Character counterpart of the stream copy: copyTo reads and writes until end of input and returns
 * the chars copied. readText drains the reader into a String without closing it.
 */
package io.streams

import java.io.Reader
import java.io.StringWriter
import java.io.Writer

fun Reader.copyTo(out: Writer, bufferSize: Int = DEFAULT_BUFFER_SIZE): Long {
    var charsCopied: Long = 0
    val buffer = CharArray(bufferSize)
    var chars = read(buffer)
    while (chars >= 0) {
        out.write(buffer, 0, chars)
        charsCopied += chars
        chars = read(buffer)
    }
    return charsCopied
}

fun Reader.readText(): String {
    val buffer = StringWriter()
    copyTo(buffer)
    return buffer.toString()
}
