// Stand-in for androidx.media3.datasource.okhttp.OkHttpDataSource (media3, Google's repository only): reads HTTP
// resources through the app's OkHttp client (served), with its request headers and transfer listener.
package androidx.media3.datasource.okhttp

import android.net.Uri
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.HttpDataSource
import androidx.media3.datasource.TransferListener
import java.io.IOException
import java.io.InputStream
import okhttp3.Call
import okhttp3.Request
import okhttp3.Response

class OkHttpDataSource private constructor(
    private val callFactory: Call.Factory,
    private val requestProperties: Map<String, String>,
    private var transferListener: TransferListener?,
) : HttpDataSource {
    private var dataSpec: DataSpec? = null
    private var response: Response? = null
    private var stream: InputStream? = null

    override val uri: Uri? get() = response?.let { Uri.parse(it.request.url.toString()) } ?: dataSpec?.uri

    override fun addTransferListener(transferListener: TransferListener) {
        this.transferListener = transferListener
    }

    override fun open(dataSpec: DataSpec): Long {
        this.dataSpec = dataSpec
        transferListener?.onTransferInitializing(this, dataSpec, true)
        val request = Request.Builder().url(dataSpec.uri.toString())
            .apply { requestProperties.forEach { (k, v) -> header(k, v) } }
            .build()
        val response = try {
            callFactory.newCall(request).execute()
        } catch (e: IOException) {
            throw HttpDataSource.HttpDataSourceException("Unable to connect", e, 2001)
        }
        if (!response.isSuccessful) {
            response.close()
            throw HttpDataSource.InvalidResponseCodeException(response.code, response.message)
        }
        this.response = response
        stream = response.body.byteStream()
        transferListener?.onTransferStart(this, dataSpec, true)
        return response.body.contentLength()
    }

    override fun read(buffer: ByteArray, offset: Int, length: Int): Int {
        val read = stream?.read(buffer, offset, length) ?: return -1
        if (read > 0) dataSpec?.let { transferListener?.onBytesTransferred(this, it, true, read) }
        return read
    }

    override fun close() {
        val opened = response != null
        stream?.close()
        response?.close()
        stream = null
        response = null
        if (opened) dataSpec?.let { transferListener?.onTransferEnd(this, it, true) }
    }

    class Factory(private val callFactory: Call.Factory) : androidx.media3.datasource.DataSource.Factory {
        private val requestProperties = mutableMapOf<String, String>()
        private var transferListener: TransferListener? = null

        fun setTransferListener(transferListener: TransferListener?) = apply { this.transferListener = transferListener }

        /** Replaces the headers sent with every request. */
        fun setDefaultRequestProperties(properties: Map<String, String>) = apply {
            requestProperties.clear()
            requestProperties.putAll(properties)
        }

        override fun createDataSource(): OkHttpDataSource = OkHttpDataSource(callFactory, requestProperties.toMap(), transferListener)
    }
}
