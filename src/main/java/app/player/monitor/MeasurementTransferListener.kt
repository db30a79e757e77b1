package app.player.monitor

import C1.f_2
import C1.m_2
import androidx.media3.datasource.a_2
import de.meldalio.util.log.Logger

class MeasurementTransferListener(private val dataType: String) : m_2 {

    override fun d(source: a_2, dataSpec: f_2, isNetwork: Boolean) {
        log { "initializing transfer: ${dataSpec.a}" }
    }

    override fun i(source: a_2, dataSpec: f_2, isNetwork: Boolean) {
        log { "starting transfer: ${dataSpec.a} source uri: ${source.o()}" }
    }

    /**
     * Byte counts are never logged. Only the initializing, starting and completed messages are
     * written.
     */
    override fun a(source: a_2, dataSpec: f_2, isNetwork: Boolean, bytesTransferred: Int) {
    }

    override fun h(source: a_2, dataSpec: f_2, isNetwork: Boolean) {
        log { "transfer completed: ${dataSpec.a} source uri: ${source.o()}" }
    }

    // The message is only built when a writer is set and verbose logging is enabled.
    private inline fun log(message: () -> String) {
        // The tag includes dataType, so log lines from listeners with different data types can be
        // told apart.
        val tag = "MEASUREMENT $dataType"
        val writer = Logger.writer
        if (writer != null && Logger.minLevel <= Logger.Level.VERBOSE) {
            writer.verbose(tag, message(), null, null, null)
        }
    }
}
