package recordings

import app.monitoring.context.SystemMonitoringParameter
import app.recordings.CacheRepository
import app.recordings.loadFilteredRecordings
import io.reactivex.rxjava3.core.Observable
import recording.ExtendedRecordingsList
import app.recordings.loadUnfinishedRecordings as loadRunningAndScheduledRecordings

// The recordings the recording lanes of a structured grid show (LaneTileLoader).

/** The "my recordings" lane: the unfinished (running) recordings and, with [includeFinished], the finished ones too, newest first. */
fun CacheRepository.loadUnfinishedRecordings(includeFinished: Boolean, monitoringParams: SystemMonitoringParameter): Observable<ExtendedRecordingsList> =
    loadFilteredRecordings(unfinished = true, finished = includeFinished, monitoringParams = monitoringParams).map { it.sortedDescending }

/** The planned recordings lane: the recordings not yet finished, the next one first. */
fun CacheRepository.loadPlannedRecordings(monitoringParams: SystemMonitoringParameter): Observable<ExtendedRecordingsList> =
    loadRunningAndScheduledRecordings(monitoringParams)
