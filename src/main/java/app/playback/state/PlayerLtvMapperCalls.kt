package app.playback.state

import app.monitoring.context.SystemMonitoringParameter
import app.recordings.CacheRepository
import app.recordings.LiveTvService
import app.recordings.loadNowOnTvItems as loadItems
import cts.model.NowOnTVItem
import de.meldalio.android.compose.storage.ActiveChannelList
import feeds.ChannelScheduleEntry
import io.reactivex.rxjava3.core.Observable
import settings.RecordingsSenderSettings
import java.util.Calendar

/* The call forms of the live page model's mappers (now-on-TV lanes, channel apps, the channel's next programmes, the
 * recording lanes), each handing on to the model's, the cache's or the storage's own member. */

/** The maxi player's live metadata (channel, station, programme) is the mappers' bookmark; the recording metadata theirs. */
typealias Bookmark = MaxiPlayerLtvMetadata
typealias RecordingMetadata = MaxiPlayerNpvrMetadata
internal val MaxiPlayerLtvMetadata.station get() = currentPhysicalChannel
/** The recording the nested combiner's content shows. */
internal val Assets05Content.selectedRecording get() = currentRecording

/** The model's loads are logged with the page's monitoring parameters. */
internal val PlayerLtvPageModel.serviceType: SystemMonitoringParameter get() = ltvPlayerService.monitoringParams

/** The stored choices a now-on-TV lane reloads with: the active channel list and the promo channel setting, each read once. */
internal class PlayerLtvLaneSettings(private val service: de.meldalio.app.tv.pages.player.PlayerLtvService) {
    fun getCurrentLogicalChannel(): Observable<ActiveChannelList> = service.androidStorage.activeChannelListFlow.take(1)
    fun getCurrentEpgProgram(): Observable<RecordingsSenderSettings> = service.androidStorage.settingsChanges().take(1)
}
internal val PlayerLtvPageModel.settings get() = PlayerLtvLaneSettings(ltvPlayerService)

/** The now-on-TV loader under the mappers' names: the schedule source, and the load with its lane's options. */
internal fun CacheRepository.Companion.getServerTime(): LiveTvService = nowOnTvSource()
internal fun LiveTvService.loadNowOnTvItems(
    countTiles: Int,
    filterFavorites: Boolean,
    filterEntitled: Boolean = false,
    showPromo: Boolean,
    serviceType: SystemMonitoringParameter,
): Observable<List<NowOnTVItem>> =
    loadItems(countTiles, onlyFavorites = filterFavorites, forPlayer = filterEntitled, withPromoLabels = showPromo, monitoringParams = serviceType)

/** The schedule of the station [stationId] (its channel's listings) for the day from [day]; an unknown station has none. */
internal fun CacheRepository.Companion.loadNowOnTv(stationId: String, day: Calendar, serviceType: SystemMonitoringParameter): Observable<List<ChannelScheduleEntry>> =
    observeChannels(monitoringParams = serviceType).take(1).switchMap { channels ->
        channels.findByStationId(stationId)?.let { observeEpg(it.backendChannelNumber.toString(), day, serviceType) }
            ?: Observable.just(emptyList())
    }

/** The details button opens the detail page of what plays, as the INFO key does. */
internal fun PlayerLtvPageModel.openDetails() = onInfoPressed()
/** The maxi player is active for the buttons while its post-roll shows (the details button then gives its focus up, as
 * the VOD player's does). */
internal fun app.player.ui.PlayerPageStates.MaxiPlayerVisibilityState.isActive() = postRollVisible
/** Dismissing a button's handle gives its focus up. */
internal fun keyhandling.ButtonHandle.dismiss() = clearFocus()
