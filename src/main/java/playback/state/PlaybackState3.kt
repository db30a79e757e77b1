package playback.state

import androidx.media3.common.Player
import de.meldalio.android.compose.player.TVServiceType
import de.meldalio.systemmonitoring.SystemMonitoring.PlaybackEventSubType
import de.meldalio.systemmonitoring.SystemMonitoring.PlaybackEventTime
import playback.CustomValues as PlaybackState2

/**
 * The playback tracker's states (PlaybackTracker scans the player's actions through them). Each
 * action first updates the playback context of its service (PlaybackStateStore), then moves the
 * machine on; a move that stands for an audio/video event (play, buffer start, start, pause, seek,
 * rebuffer, stop, error, heartbeats) captures that event with the context of the moment.
 */
sealed class PlaybackState3(val action: PlaybackState2) {

    /** Updates the context from [action] and returns the state that follows. */
    fun consumeAction(action: PlaybackState2): PlaybackState3 {
        updateContext(action)
        return when (action) {
            is PlaybackState2.PlayerError, is PlaybackState2.Error -> {
                capture(action, PlaybackEventSubType.Error)
                IdleState(action)
            }
            is PlaybackState2.PlaybackStateChange ->
                if (this !is IdleState && (action.state == Player.STATE_IDLE || action.state == Player.STATE_ENDED)) {
                    capture(action, PlaybackEventSubType.Stop)
                    IdleState(action)
                } else next(action)
            is PlaybackState2.StreamRestricted -> {
                capture(action, PlaybackEventSubType.StreamRestriction)
                this
            }
            is PlaybackState2.EitEvent, is PlaybackState2.EitContent -> {
                if (this !is IdleState) {
                    capture(action, PlaybackEventSubType.Info, outOfBand = action is PlaybackState2.EitEvent, updatedAttributes = listOf("eitEventMessage"))
                }
                this
            }
            is PlaybackState2.Foreground, is PlaybackState2.Active, is PlaybackState2.Locked -> {
                if (this !is IdleState) {
                    capture(action, PlaybackEventSubType.Info, updatedAttributes = listOf("playingVisibility"))
                }
                this
            }
            else -> next(action)
        }
    }

    /** The move of this state for the actions that are not handled alike in every state. */
    protected abstract fun next(action: PlaybackState2): PlaybackState3

    protected fun capture(
        action: PlaybackState2,
        subType: PlaybackEventSubType,
        outOfBand: Boolean? = null,
        updatedAttributes: List<String>? = null,
    ) {
        val context = store.currentState
        PlaybackTracker.capturePlaybackEvent(
            context = context,
            action = action,
            eventSubType = subType,
            playbackEventTime = action.eventTime() ?: context.playbackEventTime,
            outOfBand = outOfBand,
            updatedAttributes = updatedAttributes,
        )
    }

    /** Nothing plays: a player that starts buffering or playing starts a session (av.play). */
    class IdleState(action: PlaybackState2) : PlaybackState3(action) {
        override fun next(action: PlaybackState2): PlaybackState3 = when {
            action is PlaybackState2.PlaybackStateChange && action.state == Player.STATE_BUFFERING -> {
                capture(action, PlaybackEventSubType.Play)
                capture(action, PlaybackEventSubType.BufferStart)
                AVBufferStartState(action)
            }
            action is PlaybackState2.IsPlayingChange && action.isPlaying -> {
                capture(action, PlaybackEventSubType.Play)
                capture(action, PlaybackEventSubType.Start)
                PlayingState(action)
            }
            else -> this
        }
    }

    /** The first buffering of a session, until the picture starts (av.start). */
    class AVBufferStartState(action: PlaybackState2) : PlaybackState3(action) {
        override fun next(action: PlaybackState2): PlaybackState3 = when {
            action is PlaybackState2.IsPlayingChange && action.isPlaying -> {
                capture(action, PlaybackEventSubType.Start)
                PlayingState(action)
            }
            action is PlaybackState2.PlayWhenReadyChange && !action.playWhenReady -> {
                capture(action, PlaybackEventSubType.Pause)
                PausedState(action)
            }
            action is PlaybackState2.TimedEvent -> {
                capture(action, PlaybackEventSubType.BufferHeartbeat)
                this
            }
            else -> this
        }
    }

    /** Playing: heartbeats, until a pause, a rebuffer or a seek. */
    class PlayingState(action: PlaybackState2) : PlaybackState3(action) {
        override fun next(action: PlaybackState2): PlaybackState3 = when {
            action is PlaybackState2.PlayWhenReadyChange && !action.playWhenReady -> {
                capture(action, PlaybackEventSubType.Pause)
                PausedState(action)
            }
            action is PlaybackState2.PlaybackStateChange && action.state == Player.STATE_BUFFERING -> {
                capture(action, PlaybackEventSubType.ReBufferStart)
                BufferingState(action)
            }
            action is PlaybackState2.PositionDiscontinuity && action.reason == Player.DISCONTINUITY_REASON_SEEK -> seek(action)
            action is PlaybackState2.TimedEvent -> {
                capture(action, PlaybackEventSubType.Heartbeat)
                this
            }
            else -> this
        }
    }

    /** Buffering again after playback had started (av.rebuffer.*). */
    class BufferingState(action: PlaybackState2) : PlaybackState3(action) {
        override fun next(action: PlaybackState2): PlaybackState3 = when {
            action is PlaybackState2.IsPlayingChange && action.isPlaying -> {
                capture(action, PlaybackEventSubType.Start)
                PlayingState(action)
            }
            action is PlaybackState2.PlayWhenReadyChange && !action.playWhenReady -> {
                capture(action, PlaybackEventSubType.Pause)
                PausedState(action)
            }
            action is PlaybackState2.PositionDiscontinuity && action.reason == Player.DISCONTINUITY_REASON_SEEK -> seek(action)
            action is PlaybackState2.TimedEvent -> {
                capture(action, PlaybackEventSubType.ReBufferHeartbeat)
                this
            }
            else -> this
        }
    }

    /** Paused by the user, until play is asked again or the position is sought. */
    class PausedState(action: PlaybackState2) : PlaybackState3(action) {
        override fun next(action: PlaybackState2): PlaybackState3 = when {
            action is PlaybackState2.PlayWhenReadyChange && action.playWhenReady -> ResumingState(action)
            action is PlaybackState2.IsPlayingChange && action.isPlaying -> {
                capture(action, PlaybackEventSubType.Resume)
                PlayingState(action)
            }
            action is PlaybackState2.PositionDiscontinuity && action.reason == Player.DISCONTINUITY_REASON_SEEK -> seek(action)
            else -> this
        }
    }

    /** Play was asked after a pause; the picture resumes once the player plays (av.resume). */
    class ResumingState(action: PlaybackState2) : PlaybackState3(action) {
        override fun next(action: PlaybackState2): PlaybackState3 = when {
            action is PlaybackState2.IsPlayingChange && action.isPlaying -> {
                capture(action, PlaybackEventSubType.Resume)
                PlayingState(action)
            }
            action is PlaybackState2.PlayWhenReadyChange && !action.playWhenReady -> PausedState(action)
            action is PlaybackState2.PositionDiscontinuity && action.reason == Player.DISCONTINUITY_REASON_SEEK -> seek(action)
            else -> this
        }
    }

    /** Sought to another position, until the player plays there. */
    class SeekingState(action: PlaybackState2) : PlaybackState3(action) {
        override fun next(action: PlaybackState2): PlaybackState3 = when {
            action is PlaybackState2.IsPlayingChange && action.isPlaying -> {
                // The tracker reports a start after a seek as av.resume.
                capture(action, PlaybackEventSubType.Start)
                PlayingState(action)
            }
            action is PlaybackState2.PositionDiscontinuity && action.reason == Player.DISCONTINUITY_REASON_SEEK -> seek(action)
            else -> this
        }
    }

    /** av.seek.start, then the direction of the seek. */
    protected fun seek(action: PlaybackState2.PositionDiscontinuity): PlaybackState3 {
        capture(action, PlaybackEventSubType.SeekStart)
        capture(
            action,
            if (action.newPosition.positionMs >= action.oldPosition.positionMs) PlaybackEventSubType.Forward else PlaybackEventSubType.Backward,
        )
        return SeekingState(action)
    }

    override fun toString(): String = "${javaClass.simpleName}(action=$action)"

    companion object {
        /** The playback context of each service, which the actions update. */
        internal val store = PlaybackStateStore()

        private fun PlaybackState2.eventTime(): PlaybackEventTime? = when (this) {
            is PlaybackState2.MediaItemChange -> playbackEventTime
            is PlaybackState2.MediaMetadataChange -> playbackEventTime
            is PlaybackState2.PlayWhenReadyChange -> playbackEventTime
            is PlaybackState2.PlaybackStateChange -> playbackEventTime
            is PlaybackState2.PlayerError -> playbackEventTime
            is PlaybackState2.TimedEvent -> playbackEventTime
            is PlaybackState2.IsPlayingChange -> playbackEventTime
            is PlaybackState2.PositionDiscontinuity -> playbackEventTime
            is PlaybackState2.TrackSelection -> playbackEventTime
            is PlaybackState2.Bitrate -> playbackEventTime
            else -> null
        }

        /** Writes what [action] tells into the context of its service, through the playback state updaters (Apply*UpdateFirst, MetadataUpdateThird). */
        private fun updateContext(action: PlaybackState2) {
            val service = action.activeService.takeIf { it != TVServiceType.NONE } ?: store.currentService
            when (action) {
                is PlaybackState2.ContentStation -> {
                    store.putPrefetchData(
                        service,
                        when (service) {
                            TVServiceType.VOD -> PrefetchData(vodContentId = action.contentId, stationId = action.stationId)
                            TVServiceType.PVR -> PrefetchData(pvrContentId = action.contentId, stationId = action.stationId)
                            else -> PrefetchData(tvContentId = action.contentId, stationId = action.stationId)
                        },
                    )
                    store.currentService = service
                }
                is PlaybackState2.Foreground -> store.isMuted = action.isInForeground
                is PlaybackState2.IsPlayingChange -> {
                    store.isFullscreen = action.isPlaying
                    store.updateState(service, ApplyIsPlayingUpdateFirst(action))
                }
                is PlaybackState2.PlaybackStateChange ->
                    store.isPaused = action.state == Player.STATE_BUFFERING || action.state == Player.STATE_READY
                is PlaybackState2.Stopped -> store.isPaused = false
                is PlaybackState2.Active -> store.updateState(service) { it.copy(uiIsActive = action.isActive) }
                is PlaybackState2.Locked -> store.updateState(service, ApplyLockedUpdateFirst(action))
                is PlaybackState2.PinSession -> store.updateState(service, ApplyPinSessionUpdateFirst(action))
                is PlaybackState2.PlaybackLaunch -> {
                    store.launchReason = action.playbackLaunchReason
                    store.updateState(service, ApplyPlaybackLaunchUpdateFirst(action))
                }
                is PlaybackState2.TrackSelection -> store.updateState(service, ApplyTrackSelectionUpdateFirst(action))
                is PlaybackState2.Bitrate -> store.updateState(service, ApplyBitrateUpdateFirst(action))
                is PlaybackState2.TimedEvent -> store.updateState(service, ApplyTimedEventUpdateFirst(action))
                is PlaybackState2.MediaItemChange -> store.updateState(service, MetadataUpdateThird(action))
                is PlaybackState2.BlackScreening -> store.updateState(service) {
                    it.copy(blackScreeningActive = action.isBlackScreeningActive.toString())
                }
                is PlaybackState2.EitEvent -> {
                    store.addEitEvent(action.eitEventMessage)
                    action.eitEventMessage?.eitTable?.let { table ->
                        store.updateState(service) {
                            it.copy(
                                dvbEventId = table.eventId,
                                blackScreeningActive = (if (action.useBlackScreeningAtHome) table.blackScreeningActiveAtHome else table.blackScreeningActiveNotAtHome).toString(),
                            )
                        }
                    }
                }
                is PlaybackState2.EitContent -> {
                    store.addEitEvent(action.eitEventMessage)
                    store.updateState(service, ApplyEitUpdateFirst(action))
                }
                else -> Unit
            }
        }
    }
}
