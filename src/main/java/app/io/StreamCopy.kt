/*
 * Copies an input stream into an output stream in chunks, returning the total byte count and
 * stopping if the calling coroutine is cancelled.
 */
package app.io

import java.io.InputStream
import java.io.OutputStream
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive

suspend fun InputStream.copyTo(out: OutputStream, bufferSize: Int = DEFAULT_BUFFER_SIZE): Long {
    var bytesCopied: Long = 0
    val buffer = ByteArray(bufferSize)
    var bytes = read(buffer)
    while (bytes >= 0) {
        out.write(buffer, 0, bytes)
        bytesCopied += bytes
        bytes = read(buffer)
        // Checked after each read, so cancellation throws before the chunk just read is written.
        coroutineContext.ensureActive()
    }
    return bytesCopied
}
