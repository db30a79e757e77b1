package app.recordings

import app.monitoring.context.SystemMonitoringParameter
import cts.model.ExtendedBookmarkIndex
import io.reactivex.rxjava3.core.Observable
import recording.ExtendedRecordingsList

// The recordings in the lane mappers' call form (BackendLane).

/** The change listener of a load that follows no changes. */
fun CacheRepository.Companion.createNoOpListener(): Nothing? = null

/** All recordings ([listener] hears no changes). */
fun loadAllRecordings(listener: Nothing?, sysMonParam: SystemMonitoringParameter): Observable<ExtendedRecordingsList> =
    CacheRepository.observeRecordingsSource().loadRecordings(sysMonParam)

/** How far each recording was watched: the bookmarks. */
fun CacheRepository.Companion.observeRecordingProgress(sysMonParam: SystemMonitoringParameter): Observable<ExtendedBookmarkIndex> =
    observeBookmarks(monitoringParams = sysMonParam)
