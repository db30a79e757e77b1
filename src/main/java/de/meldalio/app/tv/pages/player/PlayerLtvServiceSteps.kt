package de.meldalio.app.tv.pages.player

import android.content.Context
import android.net.Uri
import app.compose.StationRights
import recording.SingleRecordingItem
import de.meldalio.tv.cts.model.CtsQuality
import de.meldalio.tv.cts.model.Program
import de.meldalio.tv.cts.model.Station
import feeds.LogicalChannel
import player.VideoResolution
import app.playback.state.PlayerOptions
import de.meldalio.android.compose.player.TVServiceType
import de.meldalio.android.compose.ui.molecules.PlayerHandleState
import de.meldalio.app.tv.pages.player.timeline.PlaybackTimeline
import de.meldalio.tv.cts.model.Listing
import player.MainPlayerService
import player.PlayerTimeline

// The live service as its channel change, schedule and trick play steps (ScheduleStreamMapper's) read it.

/** Whether playback plays on when trick play ends: the service's playing flag, as its own trick play flow keeps it. */
internal val PlayerLtvService.isTimeshiftRestartConfirmed get() = isPlaying
internal val PlayerLtvService.player get() = playerComponent
internal val PlayerLtvService.currentTimeline get() = activeTimeline

/** Trick play's pause: the player pauses without the pause UI, as a pause the system makes. */
internal fun PlayerLtvService.pausePlayback(autoCancelPlaybackPendingError: Boolean, doNotModifyPlayWhenReady: Boolean) =
    pausePlayback(showUI = false, triggeredBySystem = true)

/** A schedule refresh: the listing of [listings] that airs now becomes the current program. */
internal fun PlayerLtvService.applyListings(listings: List<Listing>) = updateCurrentProgram(listings)

/** A trick play step of [activeService]: the timeline moves by [position] ms (the service's own step). */
internal fun PlayerLtvService.forwardTrickPlayState(activeService: TVServiceType, position: Long, mode: PlayerHandleState, autoStop: Boolean) =
    startTrickPlay(activeService, position, mode, autoStop)

/** While trick play runs, the player's timeline does not overwrite the moved one. */
internal fun PlayerOptions.setTrickPlayActive(active: Boolean) { isSeeking = active }

/** A timeline's position: its player state; in ms within the window, or as the wall-clock time it plays. */
internal val PlaybackTimeline.position get() = playerTimeline
internal val PlayerTimeline.millis get() = playerPositionInWindow
internal val PlayerTimeline.position get() = playerPosition

/** The timeline moved by [location] ms over [programs]; its progress bar. */
internal fun PlaybackTimeline.withPosition(location: Long, programs: List<Listing>) = withOffset(location, programs)
internal fun PlaybackTimeline.toProgressbarData(context: Context) = buildProgress(context)

/** The thumbnail of the tuned stream at wall-clock [timeMs] (none while nothing is tuned). */
internal suspend fun MainPlayerService.fetchThumbnailTile(timeMs: Long) =
    controlStore.mediaState.value.let { it.liveUri ?: it.instantRestartUri ?: it.vodUri }
        ?.let { uri: Uri -> findThumbnailTile(uri, timeMs) }

/** The logger's sink in call form. */
internal fun ((String, String, Throwable?, Boolean?, Boolean?) -> Unit).log(tag: String, message: String, error: Throwable?, a: Boolean?, b: Boolean?) =
    invoke(tag, message, error, a, b)

/** A skip's progress bar with its skip in seconds. */
internal fun player.ui.PlayerProgressbarData.copy(progressTime: Int) = copy(skipTime = progressTime)

/** Whether the program's info is locked behind the parental PIN. */
internal fun app.playback.state.ParentalRatingLockData.isProgramInfoLocked() = locked

// The schedule load (ScheduleMapper): the loaded program shows in the mini player, goes out as the running
// program, and the recording that played before the change keeps its position.
internal fun PlayerLtvService.onProgramLoaded(changeData: ChannelChangeData, listing: Listing) = publishMiniPlayerLtvMetadata()
internal val PlayerLtvService.programChangeSubject get() = updateRunningRecordingSubject
internal fun PlayerLtvService.applyRecording(recording: SingleRecordingItem?) = publishRecordingMetadata(recording)
internal val StationRights.isInstantRestartAllowed get() = irIsAllowed
internal val Listing.isInstantRestartAllowed get() = irIsAllowed
internal val Station.channelNumber get() = backendChannelNumber
internal val Program.dvbEventId get() = originalIds?.dvbEventTriplet

// The channel start (PlayChannelCoroutine): leaving time shift asks as the service's own start does, the
// channel's station and resolution for the quality, the change handed to the channel change pipeline.
internal suspend fun PlayerLtvService.confirmTimeshiftLeave() = isTimeshiftRestartConfirmed()
internal fun PlayerLtvService.stopCurrentPlayback() = playerComponent.stop()
internal fun PlayerLtvService.setupCurrentLocus(switcherState: LogicalChannel, quality: CtsQuality, rewind: Boolean) =
    selectPhysicalChannel(switcherState, quality, forceSelection = rewind)
internal val PlayerLtvService.currentQuality get() = preferredQuality()
internal fun PlayerLtvService.setCurrentSkyChannel(data: ChannelChangeData) = changeChannel(data)
internal var ChannelChangeData.Companion.defaultForcePlayId: Long
    get() = currentForcePlayId
    set(value) { currentForcePlayId = value }
/** A live change with its resolution restriction and its forced parental check. */
internal fun ChannelChangeData(logicalChannel: LogicalChannel, physicalChannel: Station, activeService: TVServiceType, directInstantRestart: VideoResolution?, directPlayback: Boolean) =
    ChannelChangeData(logicalChannel, physicalChannel, activeService, restrictedResolution = directInstantRestart, forceParentalRatingCheck = directPlayback)
