package schedule

import app.monitoring.context.SystemMonitoringParameter
import app.recordings.CacheRepository
import app.recordings.LiveTvService
import app.recordings.loadAllRecordings
import cts.model.NowOnTVItem
import io.reactivex.rxjava3.core.Observable
import recording.ExtendedRecordingsList
import app.recordings.loadNowOnTvItems as loadItems

/** The VOD player's form of the now-on-TV load: [pageSize] channels, only favourites if [favoritesOnly]. */
fun LiveTvService.loadNowOnTvItems(
    pageSize: Int,
    favoritesOnly: Boolean,
    includePromoChannels: Boolean,
    monitoringParams: SystemMonitoringParameter,
): Observable<List<NowOnTVItem>> =
    loadItems(pageSize, onlyFavorites = favoritesOnly, withPromoLabels = includePromoChannels, monitoringParams = monitoringParams)

/** The recordings the now-on-TV tiles mark (each tile looks up its listing's recording in them). */
fun countRecordingEntries(repository: CacheRepository, monitoringParams: SystemMonitoringParameter): Observable<ExtendedRecordingsList> =
    repository.loadAllRecordings(monitoringParams)
