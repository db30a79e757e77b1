package app.detail.ltv

import app.monitoring.context.SystemMonitoringParameter
import app.recordings.CacheRepository
import app.recordings.loadAllRecordings
import de.meldalio.tv.vod.backend.ServiceClientCacheVod
import de.meldalio.tv.vod.model.ResponseType
import meta.info.cache.MetaInfoVersion
import de.meldalio.tv.cts.backend.ServiceClientCacheCTS
import de.meldalio.tv.cts.backend.SyncSession
import feeds.LogicalChannelData
import io.reactivex.rxjava3.core.Observable
import meta.info.cache.ServiceResult
import app.config3.VodConfiguration
import config.buildUrl
import de.meldalio.tv.vod.frontend.ApplicationClientVod
import tvhs.model.BroadcastButtons
import tvhs.model.BroadcastFunctionsResponse
import vod.output.ResourceBaseResponse
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import recording.ExtendedRecordingsList
import recording.ExtendedSeriesRecordingItem
import recording.SingleRecordingItem
import recording.findMatchingSeries

/** The recordings' cache (the shared repository), as the LTV detail model observes the recordings. */
internal fun CacheRepository.Companion.recordingCache(): CacheRepository = getInstance()

/**
 * The account's recordings, as the LTV detail model observes them. The model asks for the broadcast's functions again
 * with each list, as they offer the recording's buttons: each list first renews the cached functions answers, so a
 * recording made or deleted turns the buttons at once.
 */
internal fun CacheRepository.observeRecordings(monitoringParams: SystemMonitoringParameter): Observable<ExtendedRecordingsList> =
    loadAllRecordings(monitoringParams).doOnNext {
        ServiceClientCacheVod.updateCache(ServiceClientCacheVod.UpdateReason.Resource, MetaInfoVersion.next(), ResponseType.TypeBroadcastFunctions.type)
    }

/** The user's channel list as a service result (the channels the user has not hidden), as the LTV detail model unwraps it. */
internal fun CacheRepository.Companion.observeChannelList(monitoringParams: SystemMonitoringParameter): Observable<ServiceResult<LogicalChannelData>> =
    ServiceClientCacheCTS.getChannels(SyncSession.instance, monitoringParams).map { ServiceResult(it.data.getFilteredData(), it.serviceData) }

/** The series the recording belongs to in this list, null without a recording. */
internal fun ExtendedRecordingsList.findSeries(recording: SingleRecordingItem?): ExtendedSeriesRecordingItem? = recording?.findMatchingSeries(this)

/**
 * The page's three broadcast lanes as DetailPage.DetailPageData holds them: [lanes] its persons (their
 * previews feed the channel preview), [channel] the programme's other broadcasts, [recommendations].
 */
internal data class DetailLanes(
    val lanes: List<Tiles.PortraitTile<*>>,
    val channel: List<Tiles.FunctionalTile<*>>,
    val recommendations: List<Tiles.ContentTile<*>>,
)

/**
 * The broadcast's buttons and whether it may be recorded, as the functions answer gives them. Any
 * other answer (no functions link) asks the recording's buttons link ([buildUrl]: its programme and
 * channel) instead; an answer there allows recording, whatever it holds. Without a link, or when that
 * lookup answers nothing: no buttons and no recording.
 */
internal fun VodConfiguration.resolveButtons(
    response: ResourceBaseResponse,
    recording: SingleRecordingItem?,
    stations: LogicalChannelData,
    monitoringParams: SystemMonitoringParameter,
): Observable<Pair<BroadcastButtons?, Boolean>> = when (response) {
    is BroadcastFunctionsResponse -> Observable.just(Pair<BroadcastButtons?, Boolean>(response.buttons, response.recordingAllowed))
    else -> recordingButtonsLinkTemplate
        ?.buildUrl(recording?.program?.gracenoteId, stations.findByStationId(recording?.listing?.stationId)?.serviceId)
        ?.let { url ->
            ApplicationClientVod.fetchButtons(url, monitoringParams = monitoringParams)
                .map { Pair<BroadcastButtons?, Boolean>((it.data as? BroadcastFunctionsResponse)?.buttons, true) }
                .defaultIfEmpty(Pair<BroadcastButtons?, Boolean>(null, false))
        }
        ?: Observable.just(Pair<BroadcastButtons?, Boolean>(null, false))
}
