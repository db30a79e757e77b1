package de.meldalio.app.tv.pages.player

import app.base.BaseService
import app.recordings.CacheRepository
import app.compose.StationRights
import channels.findClosestChannel
import de.meldalio.android.compose.player.TVServiceType
import de.meldalio.android.compose.storage.ActiveChannelList
import de.meldalio.android.compose.ui.molecules.PlayerHandleState
import de.meldalio.app.tv.pages.player.timeline.PlaceholderTimeline
import de.meldalio.app.tv.pages.player.timeline.PlaybackTimeline
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.sendStreamPlaybackStart
import de.meldalio.tv.cts.model.CtsQuality
import de.meldalio.tv.playbackHistory.model.PlayedContentType
import de.meldalio.util.log.Logger
import display.capabilities.DisplayCapabilities
import feeds.LogicalChannel
import history.getPlaybackHistoryItem
import holder.ValueHolder
import media.session.MediaSessionWrapper
import app.monitoring.context.SystemMonitoringParameter
import playerkit.AudioTrackOption
import app.playback.state.ParentalRatingData
import app.playback.state.ParentalRatingLockData
import app.playback.state.PlaybackFinishedDataNpvr
import playerstate.PlayerOptions
import app.playback.state.TrickPlayData
import reactive.awaitFirst
import recording.SingleRecordingItem
import scope.launchScoped
import storage.AndroidStorage
import app.userdata.UserDataRepository

class PlayerLtvService :
    BaseService() {
    companion object

    fun clearFavouriteState(id: String) {
        subjectUpdateChannelFavouriteState.q(Pair(id, false))
    }

    private val disposeComposable: Gc.g_2<Unit>

    // Fastzapping
    private val fastZapping: ad.b_2<LogicalChannel>

    private val androidStorage: AndroidStorage

    private val playbackFinishedSubject: ad.b_2<PlaybackFinishedDataNpvr>

    private val trickPlaySubject: ad.b_2<TrickPlayData>

    private val subjectParentalRating: ad.b_2<ParentalRatingData>

    private val subjectUpdateChannelFavouriteState: ad.b_2<Pair<String, Boolean>>

    private var currentFastZappingChannelIndex: Int? = null

    private var mediaSessionObservableLive: MediaSessionWrapper? = null
    private var mediaSessionObservableRecording: MediaSessionWrapper? = null
    private val logicalChannels: ad.a_2<List<LogicalChannel>>
    val playerOptions: PlayerOptions

    private var activeTimeline: PlaybackTimeline = PlaceholderTimeline
    private var channelChangeDisposable: Hc.c_2? = null
    private var playNpvrDisposable: Hc.c_2? = null
    private val currentLogicalChannel: J.f0_2<LogicalChannel?>
    private val parentalRatingLockState: J.f0_2<ParentalRatingLockData>
    private val playerHandleState: J.f0_2<PlayerHandleState>
    private val physicalChannelRights: J.f0_2<StationRights?>
    private val currentProgramRecording: J.f0_2<SingleRecordingItem?>

    private val displayCapabilities: DisplayCapabilities

    private val monitoringParams: SystemMonitoringParameter

    fun playPreviousChannel() {
        val channels = logicalChannels.u1()
        val aLogicalChannel = currentLogicalChannel.value
        if (channels != null && aLogicalChannel != null) {
            SystemMonitoringEvents.sendStreamPlaybackStart(
                SystemMonitoring.StartStreamPlaybackEventSubType.KEY_PRESS,
                SystemMonitoring.StartStreamPlaybackEventContext.ZAPPING,
            )
            // Reuse the index from the previous press so repeated presses keep stepping back
            // through the list. Otherwise start from the playing channel, matched by
            // backendChannelNumber.
            var prevChannelIdx = currentFastZappingChannelIndex ?: channels.indexOfFirst { it.backendChannelNumber == aLogicalChannel.backendChannelNumber }
            // Wraps around and never goes out of range. With 5 channels, index 0 becomes 4, 3
            // becomes 2, and -1 (current channel not in the list) becomes 0.
            prevChannelIdx =
                if (prevChannelIdx != -1) {
                    if (prevChannelIdx != 0) {
                        prevChannelIdx - 1
                    } else {
                        channels.size - 1
                    }
                } else {
                    0
                }

            channels.getOrNull(prevChannelIdx)?.let {
                playerOptions.serviceType.value = TVServiceType.LIVETV
                // Remember the chosen position so the next press steps back from it rather than
                // from currentLogicalChannel.
                currentFastZappingChannelIndex = channels.indexOf(it)
                val (aStation, aQuality) = selectPhysicalChannel(it)
                changeChannel(ChannelChangeData(it, aStation, playerOptions.serviceType.value, quality = aQuality))
                launchScoped {
                    val activeChannelList = androidStorage.getActiveChannelListFlow().awaitFirst()
                    // The favourite state and mini player metadata are refreshed only when the
                    // stepped-to channel has the same serviceId as the one that was playing and
                    // the favourites list is active.
                    if (it.serviceId == aLogicalChannel.serviceId && activeChannelList == ActiveChannelList.MY_FAVORITES) {
                        updateFavouriteChannelState()
                        publishMiniPlayerLtvMetadata()
                    }
                }
            }
        }
    }

    fun emitTrickPlayState() {
        trickPlaySubject.q(
            TrickPlayData(
                isTrickPlay = false,
                playerHandle = playerHandleState.value,
            ),
        )
    }

    fun switchChannel(switchUp: Boolean) {
        val serviceType = playerOptions.serviceType.value
        if (TVServiceType.liveServices.contains(serviceType)) {
            launchScoped {
                val channels = logicalChannels.u1()
                val logicalChannel = currentLogicalChannel.value
                // Nothing happens when the list is null or empty or no channel is playing, so
                // channels[nextChannelIdx] below is always in range.
                if (channels.isNullOrEmpty() || logicalChannel == null) return@launchScoped
                var nextChannelIdx = channels.indexOf(logicalChannel)
                // indexOf gives -1 when the playing channel is not in the list. Going up then
                // lands on 0 (-1 + 1), and going down lands on the last index. With 5 channels, 4
                // goes up to 0.
                nextChannelIdx =
                    if (switchUp) {
                        if (nextChannelIdx == channels.size - 1) 0 else nextChannelIdx + 1
                    } else {
                        if (nextChannelIdx <= 0) channels.size - 1 else nextChannelIdx - 1
                    }
                val newChannel = channels[nextChannelIdx]
                val (nextStation, nextQuality) = selectPhysicalChannel(newChannel)
                fastZapping.q(newChannel)
                changeChannel(ChannelChangeData(newChannel, nextStation, serviceType, quality = nextQuality))
            }
        }
    }

    fun getFastZapping() = fastZapping

    fun playCurrentRecording() {
        currentProgramRecording.value?.let {
            playRecording(it)
        }
    }

    fun updateDisplayCapabilities() {
        playerController().applyDisplayCapabilities(displayCapabilities)
    }

    fun switchTrack(track: AudioTrackOption) {
        if (playerOptions.serviceType.value == TVServiceType.PVR) {
            // For PVR the track options are also refreshed from the controller's audio track
            // stream. The subscription is tied to disposeComposable.
            playerController().audioTracks.U0(1L).e1(1L).W { aTrackOptions ->
                updateTrackOptions()
                Logger.d(Companion.logTag) {
                    val aAudioTrackOption: AudioTrackOption? = aTrackOptions.firstOrNull { it.groupId == track.groupId && it.trackId == track.trackId }
                    "SWITCHED TRACK: NPVR: $aAudioTrackOption"
                }
            }.g1(disposeComposable).X0()
        }
        // The track is selected for every service type, not only PVR.
        playerController().selectTrack(track)
    }

    suspend fun getLogicalChannelForId(channelNumber: Int? = null, backendChannelNumber: Int? = null, serviceId: String? = null, listingGuid: String? = null): LogicalChannel? {
        // With no key at all there is nothing to look up, so no channel is returned and no
        // not-found handling runs.
        if (channelNumber == null && backendChannelNumber == null && serviceId == null && listingGuid == null) return null
        val deepLinkStationId: String? =
            listingGuid?.let { guid ->
                CacheRepository.observeListing(guid, monitoringParams = monitoringParams)
                    .map { ValueHolder(it.stationId) }
                    .awaitFirst()
                    .value
            }
        val logicalChannels =
            CacheRepository.observeChannels(monitoringParams = monitoringParams)
                .map { it.channels }
                .awaitFirst()
        var foundLogicalChannel: LogicalChannel? = null
        val chosenChannelList = androidStorage.getActiveChannelListFlow().awaitFirst()

        // Lookup order: channel number, backend channel number, service id, station of the listing
        if (channelNumber != null) {
            foundLogicalChannel = logicalChannels.find { it.channelNumber == channelNumber }
        }
        if (foundLogicalChannel == null) {
            // Each later key is tried only if every earlier one found nothing.
            foundLogicalChannel = logicalChannels.find { it.backendChannelNumber == backendChannelNumber }
            if (foundLogicalChannel == null) {
                foundLogicalChannel = serviceId?.let { id -> logicalChannels.find { it.serviceId == id } }
                if (foundLogicalChannel == null && deepLinkStationId != null) {
                    foundLogicalChannel = logicalChannels.find { it.physicalChannels.values.any { station -> station.id == deepLinkStationId } }
                }
            }
        }
        when {
            // Only the first matching case runs. A missing channel falls back to the channel
            // closest to channelNumber; the favourites list passes true to findClosestChannel.
            foundLogicalChannel == null && chosenChannelList == ActiveChannelList.ALL_CHANNELS -> {
                onChannelNotFound()
                foundLogicalChannel = logicalChannels.findClosestChannel(channelNumber)
            }
            foundLogicalChannel == null && chosenChannelList == ActiveChannelList.MY_FAVORITES -> {
                onChannelNotFound()
                foundLogicalChannel = logicalChannels.findClosestChannel(channelNumber, true)
            }
            // A hidden channel is never returned. Playback stays on the current channel, or on the
            // first visible one when nothing is playing.
            foundLogicalChannel?.isHidden == true -> {
                onChannelHidden()
                foundLogicalChannel = currentLogicalChannel.value ?: logicalChannels.find { !it.isHidden }
            }
            // A channel that was found but is not a favourite is replaced while the favourites
            // list is active.
            foundLogicalChannel?.isFavorite == false && chosenChannelList == ActiveChannelList.MY_FAVORITES -> {
                onChannelNotInFavorites()
                foundLogicalChannel = logicalChannels.findClosestChannel(channelNumber, true)
            }
        }
        return foundLogicalChannel
    }

    fun setVideoQuality(videoQuality: CtsQuality) {
        currentLogicalChannel.value?.let { aLogicalChannel ->
            val (station, quality) = selectPhysicalChannel(aLogicalChannel, videoQuality, false, true)
            // Changing quality always restarts the same logical channel as live TV, whatever the
            // service type was before.
            playerOptions.serviceType.value = TVServiceType.LIVETV
            changeChannel(ChannelChangeData(aLogicalChannel, station, playerOptions.serviceType.value, quality = quality))
        }
    }

    fun applyTrack(track: AudioTrackOption) {
        playerController().selectTrack(track)
    }

    fun selectDefaultTrack() {
        // A null option list counts as having no audio description track.
        val hasAudioDescriptionTrack = playerOptions.primaryOptions?.any { it.isAudioDescription } == true
        val selectedTrackIsAudioDescription = playerOptions.primaryOptions?.any { it.isAudioDescription && it.isSelected } == true
        if (hasAudioDescriptionTrack) {
            // The flag is true only when no audio description track is selected yet.
            val audioDescriptionTrack = findAudioDescriptionTrack(!selectedTrackIsAudioDescription)
            audioDescriptionTrack?.let { aAudioTrackOption ->
                switchTrack(aAudioTrackOption).also { rememberSelectedTrack(aAudioTrackOption) }
            }
        }
    }

    fun getParentalRatingLockState() = parentalRatingLockState

    fun getPhysicalChannelRights(): J.f0_2<StationRights?> = physicalChannelRights

    fun releaseMediaSessions() {
        mediaSessionObservableLive?.release()
        mediaSessionObservableLive = null
        mediaSessionObservableRecording?.release()
        mediaSessionObservableRecording = null
        channelChangeDisposable?.c()
        channelChangeDisposable = null
        playNpvrDisposable?.c()
        playNpvrDisposable = null
        currentLogicalChannel.value = null
        // Reset to NONE and the placeholder timeline so nothing refers to the released sessions.
        playerOptions.serviceType.value = TVServiceType.NONE
        activeTimeline = PlaceholderTimeline
        // An empty rating is published so observers drop any lock state from the released
        // playback.
        subjectParentalRating.q(ParentalRatingData())
    }

    fun toggleLastChannel() {
        launchScoped {
            val livetvserv = playerOptions.serviceType.value in TVServiceType.liveServices
            // The history id is compared with backendChannelNumber. A missing or non-numeric id
            // gives null, and then no channel is played.
            val channelId =
                UserDataRepository.playbackHistoryRepository
                    .getPlaybackHistoryItem(PlayedContentType.LIVETV_CTS, livetvserv)
                    ?.id
                    ?.toIntOrNull()
            logicalChannels.u1()?.let { channels ->
                channels.firstOrNull { channelId != null && it.backendChannelNumber == channelId }?.let { aLogicalChannel ->
                    playChannel(aLogicalChannel)
                }
            }
        }
    }

    fun getPlaybackFinishedSubject() = playbackFinishedSubject
}
