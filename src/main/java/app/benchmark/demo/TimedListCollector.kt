/*
 * Loads unfinished recordings from the cache repository under the given monitoring parameter and
 * awaits the first result.
 */
package app.benchmark.demo

import app.rx.extensions.awaitFirst
import app.monitoring.context.SystemMonitoringParameter
import app.recordings.CacheRepository
import app.recordings.loadUnfinishedRecordings

internal suspend fun TimedListCollector(param: SystemMonitoringParameter) {
  CacheRepository.repository().loadUnfinishedRecordings(monitoringParams = param).awaitFirst()
}
