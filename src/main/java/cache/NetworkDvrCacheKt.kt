package cache

import app.monitoring.context.SystemMonitoringParameter
import app.recordings.CacheRepository
import app.recordings.loadAllRecordings
import io.reactivex.rxjava3.core.Observable
import recording.ExtendedRecordingsList

/** Every network recording of the user (finished, scheduled and failed), as the page events look them up by id. */
fun CacheRepository.getRecordingsObservable(context: SystemMonitoringParameter): Observable<ExtendedRecordingsList> =
    loadAllRecordings(context)
