package app.benchmark.demo

import flows.awaitFirst
import app.monitoring.context.SystemMonitoringParameter
import app.recordings.CacheRepository
import repository.loadRecordings

/**
 * The listener comes from createNoOpListener; only awaitFirst on the result is awaited.
 */
internal suspend fun TimedSearchCollector(param: SystemMonitoringParameter) {
  loadRecordings(listener = CacheRepository.createNoOpListener(), param = param).awaitFirst()
}
