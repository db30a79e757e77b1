/*
 * Public wrappers that expose FileIoKt's internal text helpers by bringing them into scope with
 * with.
 */
package io.streams

import java.io.File
import java.nio.charset.Charset

object FileTextKt {
    fun File.readText(charset: Charset) = with(FileIoKt) { this@readText.readText(charset) }

    fun File.writeText(text: String, charset: Charset) = with(FileIoKt) { this@writeText.writeText(text, charset) }
}
