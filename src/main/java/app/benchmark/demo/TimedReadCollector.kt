package app.benchmark.demo

import flows.awaitFirst
import app.monitoring.context.SystemMonitoringParameter
import app.recordings.CacheRepository

/**
 * Ends once awaitFirst on the stream URL call for param returns.
 */
internal suspend fun TimedReadCollector(param: SystemMonitoringParameter) {
  CacheRepository.observeStreamUrl(param).awaitFirst()
}
