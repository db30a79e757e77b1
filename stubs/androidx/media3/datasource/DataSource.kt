// Stand-in for androidx.media3.datasource.DataSource / DataSpec / TransferListener (media3, Google's repository only): the members the app calls.
package androidx.media3.datasource

import android.net.Uri

interface DataSource {
    fun getUri(): Uri?

    fun interface Factory {
        fun createDataSource(): DataSource
    }
}

class DataSpec(@JvmField val uri: Uri)

interface TransferListener {
    fun onTransferInitializing(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean)
    fun onTransferStart(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean)
    fun onBytesTransferred(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean, bytesTransferred: Int)
    fun onTransferEnd(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean)
}
