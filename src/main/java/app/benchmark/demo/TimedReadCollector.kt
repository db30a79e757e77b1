/*
 * Calls ensureLoaded on the cache repository with the given parameter and awaits the first result.
 */
package app.benchmark.demo

import app.rx.extensions.awaitFirst
import app.monitoring.context.SystemMonitoringParameter
import app.recordings.CacheRepository

internal suspend fun TimedReadCollector(param: SystemMonitoringParameter) {
  CacheRepository.ensureLoaded(param).awaitFirst()
}
