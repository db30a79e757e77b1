/*
 * Fans out each TransferListener callback to two kinds of receivers. First comes the optional
 * lambda for that callback, which gets the arguments wrapped in a TransferEvent or
 * TransferDataEvent. Then every listener in the optional list is called in list order with the
 * original arguments. Absent lambdas and a null list are skipped.
 */
package app.player.monitor

import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.TransferListener
import androidx.media3.datasource.DataSource

/**
 * Transfer listener that forwards each transfer event to its optional callback and to further listeners.
 */
internal class TransferListenerMux (
    val transferInitializingListener: ((TransferEvent) -> Unit)? = null,
    val transferStartListener: ((TransferEvent) -> Unit)? = null,
    val bytesTransferredListener: ((TransferDataEvent) -> Unit)? = null,
    val transferEndListener: ((TransferEvent) -> Unit)? = null,
    val listeners: List<TransferListener>? = null,
) : TransferListener {

    /**
     * Arguments of onBytesTransferred bundled into one value for bytesTransferredListener.
     */
    data class TransferDataEvent (
        val source: DataSource,
        val dataSpec: DataSpec,
        val isNetwork: Boolean,
        val bytesTransferred: Int
    )
    /**
     * Arguments of the initializing, start and end callbacks bundled for their lambdas.
     */
    data class TransferEvent (
        val source: DataSource,
        val dataSpec: DataSpec,
        val isNetwork: Boolean
    )

    override fun onBytesTransferred(
        source: DataSource,
        dataSpec: DataSpec,
        isNetwork: Boolean,
        bytesTransferred: Int
    ) {
        /**
         * The lambda runs before the listeners, so an exception it throws keeps the listeners from
         * seeing this event. The event object is built only when the lambda is set.
         */
        bytesTransferredListener?.invoke(
            TransferDataEvent(
            source,
            dataSpec,
            isNetwork,
            bytesTransferred
        ))

        /**
         * Listeners receive the raw arguments, not the wrapped event.
         */
        listeners?.forEach {
            it.onBytesTransferred(
                source, dataSpec, isNetwork, bytesTransferred
            )
        }
    }

    override fun onTransferEnd(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) {
        transferEndListener?.invoke(TransferEvent(
            source,
            dataSpec,
            isNetwork
        ))

        listeners?.forEach {
            it.onTransferEnd(
                source, dataSpec, isNetwork
            )
        }
    }

    override fun onTransferStart(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) {
        transferStartListener?.invoke(TransferEvent(
            source,
            dataSpec,
            isNetwork
        ))

        listeners?.forEach {
            it.onTransferStart(
                source, dataSpec, isNetwork
            )
        }
    }

    override fun onTransferInitializing(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) {
        transferInitializingListener?.invoke(TransferEvent(
            source,
            dataSpec,
            isNetwork
        ))

        listeners?.forEach {
            it.onTransferInitializing(
                source, dataSpec, isNetwork
            )
        }
    }

}
