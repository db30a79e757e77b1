/*
 * Turns a loaded VOD player response into the next PlayVodData. It sends the end-of-metadata
 * event, publishes title, artist and genre to the media session, and stores the player URL and
 * response on the service. It then picks a representation for the desired quality. The returned
 * copy carries the response, which BookmarkMapper later reads.
 */
package de.meldalio.app.tv.pages.player

import io.reactivex.rxjava3.functions.Function
import app.playback.state.PlayVodData
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.sendStreamPlaybackEvent
import de.meldalio.tv.vod.model.tvhs.VodPlayerResponse
import media.session.MediaSessionMetaData

internal class PlayerLoadMapper(
    private val service: PlayerVodService,
    private val playVodData: PlayVodData
) : Function<VodPlayerResponse, PlayVodData> {
    override fun apply(player: VodPlayerResponse): PlayVodData {
        SystemMonitoringEvents.sendStreamPlaybackEvent(SystemMonitoring.StartStreamPlaybackEventSubType.END_LOADING_VOD_METADATA)
        service.mediaSessionMetaData.onNext(MediaSessionMetaData(
            title = player.content.metadata.title,
            artist = player.content.metadata.artist,
            genre = player.content.metadata.genre
        ))
        service.setCurrentPlayerUrl(playVodData.playerUrl)
        service.currentVodPlayerResponse.value = player
        // The selection returns a representation, which may be null, together with a resolution
        // restriction.
        val (representation, restriction) = service.selectRepresentationFor(player.content.representations, playVodData.desiredVideoQuality, playVodData.forceSelection)
        // If no representation is chosen, the previously desired quality is kept.
        return playVodData.copy(
            player = player,
            selectedRepresentation = representation,
            desiredVideoQuality = representation?.quality ?: playVodData.desiredVideoQuality,
            restrictedResolution = restriction
        )
    }
}
