package app.benchmark.demo

import app.rx.extensions.awaitFirst
import app.monitoring.context.SystemMonitoringParameter
import app.recordings.CacheRepository

/**
 * Ends once awaitFirst on the recording progress stream returns.
 */
internal suspend fun TimedDetailCollector(param: SystemMonitoringParameter) {
  // The first parameter keeps its default value.
  CacheRepository.observeChannels(monitoringParams = param).awaitFirst()
}
