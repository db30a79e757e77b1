package app.playback.state

import de.meldalio.app.tv.pages.player.PlayerServiceTargetState
import de.meldalio.app.tv.pages.player.PlayerVodService
import de.meldalio.tv.vod.model.VoDVideoQuality
import player.Track

/** The VOD service's page subjects in the property form the player page reads them by (its getters). */
internal val PlayerVodService.playbackFinishedSubject get() = getPlaybackFinishedSubject()
internal val PlayerVodService.updateMiniPlayerVodMetadataSubject get() = getUpdateMiniPlayerVodMetadataSubject()

/**
 * The page's view model reads the mini player's metadata (content, quality and progress) as `playVodSubject` and the
 * maxi player's, published once a VOD starts, as `vodStartSubject`.
 */
internal val PlayerVodService.playVodSubject get() = getUpdateMiniPlayerVodMetadataSubject()
internal val PlayerVodService.vodStartSubject get() = getUpdateMaxiPlayerVodMetadataSubject()
internal val PlayerVodService.currentVodPlayerResponse get() = getCurrentVodPlayerResponse()

/** The progress bar's data (position, duration, handle texts), as the VOD page reads the player's progress. */
internal fun PlayerVodService.getPlayerProgress() = getProgressbarData()

/** The option panel's choices: a track (audio, subtitle or video) goes to the player, a quality restarts the stream in it. */
internal fun PlayerVodService.selectTrack(track: Track) = selectAudioTrack(track)
internal fun PlayerVodService.selectVideoTrack(track: Track) = selectAudioTrack(track)
internal fun PlayerVodService.selectQuality(quality: VoDVideoQuality) = switchVideoQuality(quality)

/** The hard keys' calls: seek is fast forward/backward, play/pause resume/pause, close returns to live TV. */
internal fun PlayerVodService.seekForward() = fastForward()
internal fun PlayerVodService.seekBackward() = fastBackward()
internal fun PlayerVodService.play() = resumePlayback()
internal fun PlayerVodService.pause() = pausePlayback()
internal fun PlayerVodService.togglePlayback() = togglePlayPause()
internal fun PlayerVodService.close() = backToLiveTv()

/** The stop key's call: the service's own stop (the position bookmarked, the player stopped; a later start replays the VOD). */
internal fun PlayerVodService.stop() = changePlayerState(PlayerServiceTargetState.Stopped)

/** The next-episode tile's and keys' call: the next episode of the series plays. */
internal fun PlayerVodService.playVodNext() = playNextEpisode()
