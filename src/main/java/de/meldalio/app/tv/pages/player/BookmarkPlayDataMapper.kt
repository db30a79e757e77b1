/*
 * Turns one play request into a stream that carries bookmark data when the content has an id and
 * is not a trailer. Otherwise the request passes through unchanged as a single-item stream. Before
 * asking the cache for the bookmark, it reports the start of bookmark loading to system
 * monitoring.
 */
package de.meldalio.app.tv.pages.player

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.sendStreamPlaybackStart
import de.meldalio.tv.vod.model.tvhs.VodFeatureType
import app.playback.state.PlayVodData
import app.recordings.CacheRepository

class BookmarkPlayDataMapper(
    private val service: PlayerVodService,
) : Function<PlayVodData, ObservableSource<out PlayVodData>> {
    override fun apply(playData: PlayVodData): ObservableSource<out PlayVodData> =
        playData.player?.content?.metadata?.id?.let { bookmarkId ->
            if (playData.player.content.metadata.featureType != VodFeatureType.Trailer) {
                // start monitoring
                SystemMonitoringEvents.sendStreamPlaybackStart(
                    SystemMonitoring.StartStreamPlaybackEventSubType.START_LOADING_BOOKMARK,
                    data = listOf("bookmarkId: $bookmarkId"),
                )
                // load bookmark
                CacheRepository.getBookmark(95, service.monitoringParams).take(1L).map(BookmarkMapper(bookmarkId, playData))
            } else {
                // no trailer bookmarks
                Observable.just(playData)
            }
        } ?: Observable.just(playData)
}
