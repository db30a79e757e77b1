/*
 * Begins loading a stream for a play request. It resets and publishes the binge-watching state and
 * reports a playback event with the chosen quality name. If a representation href exists, it
 * dispatches a VOD content state to the playback tracker, reports the media-selector start and
 * fetches stream info from the cache. Errors become stream infos carrying an error id, consecutive
 * results with equal releasePid and errorInfo are dropped, and each remaining result is merged
 * into the request. Without an href, the request goes on with a default stream info.
 */
package de.meldalio.app.tv.pages.player

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import de.meldalio.android.compose.player.TVServiceType
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.sendPlaybackEvent
import de.meldalio.systemmonitoring.sendStreamPlaybackStart
import de.meldalio.tv.cts.model.ServiceType
import app.player.ui.PlayerPageStates
import app.playback.state.PlayVodData
import app.recordings.CacheRepository
import cts.model.CtsSmilInfo as SmilInfo
import playback.CustomValues as PlaybackState2
import playback.state.PlaybackTracker

class PlayVodStarter(private val service: PlayerVodService) : Function<PlayVodData, ObservableSource<out PlayVodData>> {
    override fun apply(playVodData: PlayVodData): ObservableSource<out PlayVodData> {
        service.bingeWatchingState.value = PlayerPageStates.BingeWatchingState()
        // The value is set before the subject emits it, so readers of the value and subscribers
        // see the same fresh state.
        service.bingeWatchingStateChangedSubject.onNext(service.bingeWatchingState.value)
        SystemMonitoringEvents.sendPlaybackEvent(type = playVodData.selectedRepresentation?.quality?.name)

        return playVodData.selectedRepresentation?.href?.let { representationId ->
            PlaybackTracker.dispatch(
                PlaybackState2.ContentStation(contentId = playVodData.player?.content?.metadata?.id).apply {
                    activeService = TVServiceType.VOD
                },
            )

            SystemMonitoringEvents.sendStreamPlaybackStart(
                SystemMonitoring.StartStreamPlaybackEventSubType.START_MEDIA_SELECTOR,
            )

            CacheRepository.getVodDetails(
                representationId,
                ServiceType.VOD,
                service.monitoringParams,
                service.restClientOptions,
            )
                .onErrorReturn(ErrorToStreamInfoMapper)
                .distinctUntilChanged(StreamInfoEquality)
                .map(MediaSelectorEndReporter(playVodData))
        } ?: Observable.just(playVodData.copy(smil = SmilInfo()))
    }
}
