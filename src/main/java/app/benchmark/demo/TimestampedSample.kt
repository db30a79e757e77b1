/*
 * Builds a suspend sample producer that loads channels without forcing an update. It pairs the
 * first channel with the current time and the parameter used for the load.
 */
package app.benchmark.demo

import app.monitoring.context.SystemMonitoringParameter
import app.recordings.CacheRepository
import app.rx.extensions.awaitFirst
import feeds.LogicalChannel
import java.util.Calendar

/**
 * Each call creates a fresh parameter and Calendar, and first() throws if no channel loads.
 */
internal fun TimestampedSample(): suspend () -> Triple<LogicalChannel, Calendar, SystemMonitoringParameter> = {
    val state = SystemMonitoringParameter()
    val data = CacheRepository.loadChannels(
        forceUpdate = false,
        immediateResult = false,
        state,
    ).awaitFirst()
    val channel: LogicalChannel = data.channels.first()
    val calendar: Calendar = Calendar.getInstance()
    val triple: Triple<LogicalChannel, Calendar, SystemMonitoringParameter> =
        Triple<LogicalChannel, Calendar, SystemMonitoringParameter>(channel, calendar, state)
    triple
}
