package de.meldalio.app.tv.pages.player

import androidx.compose.runtime.MutableState
import app.playback.state.PlayerPageUiFunctions
import app.playback.state.VodPlayerOptions
import cts.model.Bookmark
import de.meldalio.app.tv.pages.player.timeline.PlaybackTimeline
import player.MainPlayerService
import player.PlayerTimeline

/** The VOD service's state under the names its trick play, bookmark and position helpers read it by. */
internal fun PlayerVodService.getPlayerControllerOf() = playerController
internal var PlayerVodService.isServicePlaying: Boolean
    get() = isPlaying
    set(value) { isPlaying = value }
internal fun PlayerVodService.Companion.isServicePlaying(service: PlayerVodService) = service.isServicePlaying
internal fun PlayerVodService.Companion.getActiveTimeline(service: PlayerVodService) = service.activeTimeline
internal fun PlayerVodService.getPlayerOptions() = playerOptions
internal fun PlayerVodService.setPlayerOptions(options: VodPlayerOptions) { playerOptions = options }
internal fun VodPlayerOptions.copy(isTrickPlayActive: Boolean) = copy(trickPlayActive = isTrickPlayActive)

/** Trick play's pause: the player pauses without the page's pause UI, as a pause the system (not the viewer) makes. */
internal fun PlayerVodService.pausePlayback(stopTimer: Boolean, releaseFreezeState: Boolean) =
    pausePlayback(showUI = false, triggeredBySystem = true)

/** A seek to a position in the window that plays on when [playWhenReady]. */
internal fun MainPlayerService.seekTo(positionMs: Long, playWhenReady: Boolean) = seekToPositionInWindow(positionMs, playWhenReady)

internal fun <T> MutableState<T>.setValue(value: T) { this.value = value }

/** The timeline's player state and its position. */
internal fun PlaybackTimeline.getPlaybackState() = playerTimeline
internal fun PlayerTimeline.getPosition() = playerPosition

/** Trick play's start, step and stop, as the trick play actions call them: fast play starts and stops, a step moves as a skip does. */
internal val PlayerPageUiFunctions.onTrickPlayStart get() = onStartFastPlay
internal val PlayerPageUiFunctions.onTrickPlayProgress get() = onSkip
internal val PlayerPageUiFunctions.onTrickPlayStop get() = onStopFastPlay

/** The bookmark's resume languages as the bookmark mapper reads them: audio and subtitles. */
internal val Bookmark.extraDataId get() = audioLanguage
internal val Bookmark.extraDataTitle get() = subtitleLanguage

/** The player's states (idle, buffering, ready, ended) as they change. */
internal fun MainPlayerService.playerStates() = observePlayerState()
