package content

import app.monitoring.context.SystemMonitoringParameter
import app.recordings.CacheRepository
import cache.getRecordingsObservable

/** The finished, running and planned recordings of the recording cache, as the live player page's model observes them. */
fun CacheRepository.observeRecordings(monitoringParams: SystemMonitoringParameter) = getRecordingsObservable(monitoringParams)
