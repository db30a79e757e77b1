// Stand-in for androidx.media3.datasource.DataSource / DataSpec / TransferListener (media3, Google's repository only):
// a source of bytes read through open / read / close, with the members the transfer listeners and the player call.
package androidx.media3.datasource

import android.net.Uri

interface DataSource {
    val uri: Uri?

    /** Opens [dataSpec] and returns its length in bytes, or C.LENGTH_UNSET (-1) when unknown. */
    fun open(dataSpec: DataSpec): Long = throw UnsupportedOperationException("open")

    /** Reads up to [length] bytes; -1 at the end of the input. */
    fun read(buffer: ByteArray, offset: Int, length: Int): Int = -1

    fun close() {}

    fun addTransferListener(transferListener: TransferListener) {}

    fun interface Factory {
        fun createDataSource(): DataSource
    }

    companion object {
        /** Reads the whole of [dataSpec] from [source]. */
        @JvmStatic
        fun readToEnd(source: DataSource, dataSpec: DataSpec): ByteArray {
            source.open(dataSpec)
            try {
                val out = java.io.ByteArrayOutputStream()
                val buffer = ByteArray(8192)
                while (true) {
                    val read = source.read(buffer, 0, buffer.size)
                    if (read < 0) break
                    out.write(buffer, 0, read)
                }
                return out.toByteArray()
            } finally {
                source.close()
            }
        }
    }
}

class DataSpec(@JvmField val uri: Uri)

interface TransferListener {
    fun onTransferInitializing(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean)
    fun onTransferStart(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean)
    fun onBytesTransferred(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean, bytesTransferred: Int)
    fun onTransferEnd(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean)
}

/**
 * Stand-in for androidx.media3.datasource.DefaultDataSource: http(s) goes to the upstream factory, asset:// and
 * file:// are read locally.
 */
class DefaultDataSource(private val context: android.content.Context, private val upstream: DataSource) : DataSource {
    private var current: DataSource? = null
    private var stream: java.io.InputStream? = null
    override var uri: Uri? = null
        private set


    override fun open(dataSpec: DataSpec): Long {
        uri = dataSpec.uri
        return when (dataSpec.uri.scheme) {
            "asset" -> { stream = context.assets.open(dataSpec.uri.path!!.trimStart('/')); -1 }
            "file", null -> { stream = java.io.FileInputStream(dataSpec.uri.path!!); -1 }
            else -> upstream.also { current = it }.open(dataSpec)
        }
    }

    override fun read(buffer: ByteArray, offset: Int, length: Int): Int =
        stream?.read(buffer, offset, length) ?: current?.read(buffer, offset, length) ?: -1

    override fun close() {
        stream?.close(); stream = null
        current?.close(); current = null
    }

    class Factory(private val context: android.content.Context, private val upstreamFactory: DataSource.Factory) : DataSource.Factory {
        override fun createDataSource(): DataSource = DefaultDataSource(context, upstreamFactory.createDataSource())
    }
}
