package recordings

import app.monitoring.context.SystemMonitoringParameter
import app.recordings.CacheRepository
import app.recordings.loadRecordingItems
import io.reactivex.rxjava3.core.Observable
import recording.ExtendedRecordingsList

/** The user's finished network recordings (failed ones left out), as the playback events of a recording look them up. */
fun CacheRepository.observeFinishedRecordings(parameters: SystemMonitoringParameter): Observable<ExtendedRecordingsList> =
    loadRecordingItems(monitoringParams = parameters)
