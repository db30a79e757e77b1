package de.meldalio.app.tv.pages.player

import media.session.MediaSessionMetaData
import media.session.MediaSessionPlaybackData
import media.session.MediaSessionPlaybackState
import player.PlayerTimeline
import de.meldalio.android.compose.player.TVServiceType

suspend fun PlayerLtvService.onActiveUpdate(playerTimeline: PlayerTimeline) {
    // A window duration of Long.MAX_VALUE skips both the playback-state and the metadata update.
    if (playerTimeline.windowDuration == Long.MAX_VALUE) {
        return
    }

    playbackStateSubject.q(
        MediaSessionPlaybackData(
            state = MediaSessionPlaybackState(
                state = if (getPlaybackState()) 3 else 2,
                position = when (playerOptions.serviceTypeState.value) {
                    in TVServiceType.liveServices -> playerTimeline.playerPosition
                    // Live services report the absolute player position, while PVR reports the
                    // position within its window. Other types report 0.
                    TVServiceType.PVR -> playerTimeline.playerPositionInWindow
                    else -> 0L
                },
                playbackSpeed = 1.0f
            )
        )
    )
    metadataSubject.q(
        MediaSessionMetaData(
            title = when (playerOptions.serviceTypeState.value) {
                in TVServiceType.liveServices -> activeProgram?.program?.titleCorrected
                TVServiceType.PVR -> currentRecording.value?.programName
                else -> null
            },
            windowDurationInMs = if (playerOptions.serviceTypeState.value == TVServiceType.PVR) {
                // Only PVR sends its window duration; the rest send -1. Metadata duration is also
                // -1 outside live TV, timeshift and instant restart.
                playerTimeline.windowDuration
            } else -1,
            metadataDurationInMs = when (playerOptions.serviceTypeState.value) {
                TVServiceType.LIVETV -> currentProgram.value?.durationMillis
                in arrayOf(TVServiceType.TIMESHIFT, TVServiceType.INSTANTRESTART) -> currentTimeshiftProgram.value?.durationMillis
                else -> -1
            }
        )
    )
}
