/*
 * Publishes the timeline to the media session as a playing or paused state, with the current
 * position and speed 1. It then sends the window duration as metadata.
 */
package de.meldalio.app.tv.pages.player

import android.media.session.PlaybackState
import media.session.MediaSessionMetaData
import media.session.MediaSessionPlaybackData
import media.session.MediaSessionPlaybackState
import player.PlayerTimeline

/**
 * Aktualisiert die Media Session Daten
 */
internal suspend fun PlayerVodService.updateSessionState(timeline: PlayerTimeline) {
    // A window duration of Long.MAX_VALUE skips both updates, so nothing is published.
    if (timeline.windowDuration == Long.MAX_VALUE) return
    mediaSessionPlaybackData.onNext(
        MediaSessionPlaybackData(
            state = MediaSessionPlaybackState(
                state = if (isPlayerActive()) {
                    PlaybackState.STATE_PLAYING
                } else {
                    PlaybackState.STATE_PAUSED
                },
                position = timeline.playerPositionInWindow,
                playbackSpeed = 1f
            )
        )
    )

    mediaSessionMetaData.onNext(MediaSessionMetaData(duration = timeline.windowDuration))
}
