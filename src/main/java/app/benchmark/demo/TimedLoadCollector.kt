/*
 * Observes one channel's EPG for a chosen day in the cache repository and awaits its first
 * emission.
 */
package app.benchmark.demo

import app.rx.extensions.awaitFirst
import app.monitoring.context.SystemMonitoringParameter
import app.recordings.CacheRepository
import feeds.LogicalChannel
import java.util.Calendar

internal suspend fun TimedLoadCollector(
  params: Triple<LogicalChannel, Calendar, SystemMonitoringParameter>,
) {
  // Destructuring follows Triple order: channel, selected day, monitoring parameter.
  val (channel, selectedDay, param) = params
  // The channel number is passed as text, so 42 becomes "42".
  CacheRepository.observeEpg(channel.backendChannelNumber.toString(), selectedDay, param).awaitFirst()
}
