/*
 * Internal file helpers that read whole text in a charset and write raw or encoded bytes, closing
 * each stream through use.
 */
package io.streams

import java.io.File
import java.io.InputStreamReader
import java.nio.charset.Charset

internal object FileIoKt {
    internal fun File.readText(charset: Charset) = InputStreamReader(inputStream(), charset).use { it.readText() }

    internal fun File.writeBytes(array: ByteArray) = outputStream().use {
        it.write(array)
    }

    internal fun File.writeText(text: String, charset: Charset) = writeBytes(text.toByteArray(charset))
}
