package app.benchmark.demo

import flows.awaitFirst
import app.monitoring.context.SystemMonitoringParameter
import app.recordings.CacheRepository
import repository.loadUnfinishedRecordings

/**
 * Same shape as the search collector, but loads only unfinished recordings.
 */
internal suspend fun TimedListCollector(param: SystemMonitoringParameter) {
  loadUnfinishedRecordings(listener = CacheRepository.createNoOpListener(), param = param).awaitFirst()
}
