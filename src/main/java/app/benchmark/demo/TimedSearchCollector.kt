/*
 * Loads recordings from the cache repository instance under the given parameter and awaits the
 * first result.
 */
package app.benchmark.demo

import app.rx.extensions.awaitFirst
import app.monitoring.context.SystemMonitoringParameter
import app.recordings.CacheRepository
import app.recordings.loadRecordings

internal suspend fun TimedSearchCollector(param: SystemMonitoringParameter) {
  CacheRepository.repository().loadRecordings(monitoringParams = param).awaitFirst()
}
