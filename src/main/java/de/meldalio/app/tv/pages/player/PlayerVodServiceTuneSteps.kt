package de.meldalio.app.tv.pages.player

import cts.model.Bookmark
import cts.model.BookmarkData
import cts.model.CtsSmilInfo as SmilInfo
import de.meldalio.tv.vod.model.tvhs.VodMetadata
import de.meldalio.tv.vod.model.tvhs.VodPlayerNavigation
import player.MainPlayerService
import player.VideoResolution

// The VOD service as its tune step (PlayVodDataConsumer) and its Play Next steps (ProgressSaver,
// PlayStreamMapper) read it.
internal fun PlayerVodService.tuneVodFor(
    smil: SmilInfo, metadata: VodMetadata?, position: Long, audioLanguage: String?, subtitlesLanguage: String?,
    playWhenReady: Boolean, restrictedResolution: VideoResolution?,
) = tuneVod(smil, metadata, position, audioLanguage, subtitlesLanguage, playWhenReady, restrictedResolution)
internal val SmilInfo.isStreamUrlMissing get() = isStreamUrlMissing()
internal fun PlayerVodService.Companion.getCurrentVodDetailsResponse(service: PlayerVodService) = service.currentVodDetailsResponse
internal fun PlayerVodService.Companion.getContext(service: PlayerVodService) = service.context
internal fun VodPlayerNavigation.getNextEpisodeLink() = next

/** The SMIL's watermark session (wATV) over the player, as the recordings' tune step sets their releasePid. */
internal fun MainPlayerService.setWatchAsTv(wsi: String?) { controlStore.label.value = wsi }

/** A VOD without a stream: the player ends the previous stream, so nothing plays on. */
internal fun MainPlayerService.showStreamUnavailable() = stop()

/** The bookmark just saved for [contentId], as the Play Next update reads it (position, duration, percent watched). */
internal fun savedBookmark(contentId: String?, position: Long, duration: Long) =
    Bookmark(BookmarkData(contentId.orEmpty(), position, duration, (100 * position / duration.coerceAtLeast(1L)).toInt()))
