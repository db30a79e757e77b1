package de.meldalio.app.tv.pages.player

// The VOD player's media session commands under the names its event binder calls: stop pauses,
// a seek moves in the window, fast forward and rewind run trick play, skip goes to the next or previous episode.
internal fun PlayerVodService.stopPlayback() = pausePlayback()
internal fun PlayerVodService.seekToFor(position: Long) = playerController.seekToPositionInWindow(position, isPlaying)
internal fun PlayerVodService.adjustVolume() = fastForward()
internal fun PlayerVodService.changeQuality() = fastBackward()
internal fun PlayerVodService.onPlaybackEnded() = playNextEpisode()
internal fun PlayerVodService.toggleOverlay() = playPreviousEpisode()
