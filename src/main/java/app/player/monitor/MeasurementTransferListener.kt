/*
 * Logs the stages of a Media3 data transfer, tagged with this listener's data type, through the
 * shared Logger at verbose level. Initialization, start and end each log the requested URI; start
 * and end also log the source's URI. Byte-count callbacks produce no output.
 */
package app.player.monitor

import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.TransferListener
import de.meldalio.util.log.Logger

class MeasurementTransferListener(private val dataType: String) : TransferListener {

    override fun onTransferInitializing(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) {
        log { "initializing transfer: ${dataSpec.uri}" }
    }

    override fun onTransferStart(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) {
        // The source URI can differ from the requested URI, for example after an HTTP redirect, so
        // both are logged.
        log { "starting transfer: ${dataSpec.uri} source uri: ${source.uri}" }
    }

    override fun onBytesTransferred(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean, bytesTransferred: Int) {
    }

    override fun onTransferEnd(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) {
        log { "transfer completed: ${dataSpec.uri} source uri: ${source.uri}" }
    }

    // The message is only built when a writer is set and verbose logging is enabled.
    private inline fun log(message: () -> String) {
        // The tag is built on every call, even when nothing is written.
        val tag = "MEASUREMENT $dataType"
        val writer = Logger.writer
        if (writer != null && Logger.minLevel <= Logger.Level.VERBOSE) {
            writer(tag, message(), null, null, null)
        }
    }
}
