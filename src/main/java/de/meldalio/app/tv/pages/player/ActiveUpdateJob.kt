/*
 * Publishes the player state to the media session on each timeline update. It sends one
 * playback-data event first: playing or paused, with a position chosen by service type. It then
 * sends one metadata event with a title and durations, also chosen by service type. It reads
 * service state (isPlaying, playerOptions, currentRecording, currentProgram,
 * currentTimeshiftProgram, getActiveProgram) and changes none of it.
 */
package de.meldalio.app.tv.pages.player

import android.media.session.PlaybackState
import media.session.MediaSessionMetaData
import media.session.MediaSessionPlaybackData
import media.session.MediaSessionPlaybackState
import player.PlayerTimeline
import de.meldalio.android.compose.player.TVServiceType

suspend fun PlayerLtvService.onActiveUpdate(playerTimeline: PlayerTimeline) {
    // A timeline whose window duration is Long.MAX_VALUE publishes nothing, neither playback data
    // nor metadata.
    if (playerTimeline.windowDuration == Long.MAX_VALUE) {
        return
    }

    mediaSessionPlaybackData.onNext(
        MediaSessionPlaybackData(
            state = MediaSessionPlaybackState(
                state = if (isPlaying) PlaybackState.STATE_PLAYING else PlaybackState.STATE_PAUSED,
                position = when (playerOptions.serviceType.value) {
                    in TVServiceType.liveServices -> playerTimeline.playerPosition
                    // Live services report the player position, PVR the position inside the
                    // window, and all other types 0.
                    TVServiceType.PVR -> playerTimeline.playerPositionInWindow
                    else -> 0L
                },
                playbackSpeed = 1.0f
            )
        )
    )
    mediaSessionMetaData.onNext(
        MediaSessionMetaData(
            title = when (playerOptions.serviceType.value) {
                in TVServiceType.liveServices -> getActiveProgram()?.program?.titleCorrected
                TVServiceType.PVR -> currentRecording.value?.programName
                else -> null
            },
            duration = if (playerOptions.serviceType.value == TVServiceType.PVR) {
                // Only PVR gets a duration, the window length; every other type gets -1.
                playerTimeline.windowDuration
            } else -1,
            tvDuration = when (playerOptions.serviceType.value) {
                // A missing program yields null here, while types outside these branches get -1.
                TVServiceType.LIVETV -> currentProgram.value?.durationMillis
                in arrayOf(TVServiceType.TIMESHIFT, TVServiceType.INSTANTRESTART) -> currentTimeshiftProgram.value?.durationMillis
                else -> -1
            }
        )
    )
}
