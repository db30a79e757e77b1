package de.meldalio.app.tv.pages.player

import android.net.Uri
import app.base.BaseService
import app.compose.StationRights
import channel.findAiringListing
import de.meldalio.android.compose.player.TVServiceType
import de.meldalio.android.compose.storage.SpeechEnum
import de.meldalio.app.tv.pages.player.timeline.InstantRestartTimeline
import de.meldalio.app.tv.pages.player.timeline.PlaybackTimeline
import de.meldalio.app.tv.pages.player.timeline.RecordingTimeline
import de.meldalio.app.tv.pages.player.timeline.TimeShiftTimeline
import de.meldalio.tv.cts.model.CtsQuality
import de.meldalio.tv.cts.model.Listing
import de.meldalio.tv.cts.model.Station
import de.meldalio.util.log.Logger
import app.eit.EitEventMessage
import feeds.LogicalChannel
import playback.AudioTrackOption
import playback.DrmMediaConfig
import playback.PhysicalChannelSelection
import app.playback.state.MaxiPlayerLtvMetadata
import app.playback.state.ParentalRatingLockData
import playerstate.PlayerOptions
import app.playback.state.PlayerPageUiFunctions
import cts.model.CtsSmilInfo as SmilInfo
import tracking.PlaybackState
import playback.state.PlaybackTracker
import app.player.tracks.ServiceTypeMapper

class PlayerLtvService : BaseService() {

    private var currentChannelSchedule: List<Listing>? = null

    private val disposeComposable: Gc.g_2<Unit>

    private val updateMaxiPlayerLtvMetadataSubject: ad.a_2<MaxiPlayerLtvMetadata>

    private val updateRunningRecordingSubject: ad.b_2<Listing>

    private val logicalChannels: ad.a_2<List<LogicalChannel>>

    private var previousProgramLocked = false

    private var uiFunctions: PlayerPageUiFunctions

    private var isStreamDrmProtected = false

    private var isPlaying = false
    private var startProcess: (() -> Unit)? = null
    private var startProcessDisposable : Hc.c_2? = null
    private val playerOptions: PlayerOptions
    private var activeTimeline: PlaybackTimeline? = null
    private val currentLogicalChannel: J.f0_2<LogicalChannel?>
    private val currentStation: J.f0_2<Station?>
    private val currentProgram: J.f0_2<Listing?>
    private val parentalRatingLockState: J.f0_2<ParentalRatingLockData>
    private val liveProgramEitEvent: J.f0_2<EitEventMessage?>
    private val outOfBandEitEventsListingsMap: J.f0_2<Map<EitEventMessage, Listing>>
    private val physicalChannelRights: J.f0_2<StationRights>
    private val currentProgramInstantRestartAllowed: J.f0_2<Boolean>

    // A position of 0 is handled per service instead of being seeked to.
    private fun seekTo(position: Long) {
        val serviceType = playerOptions.serviceType.value
        val timeline = activeTimeline
        val timeShiftTimeline = timeline as? TimeShiftTimeline
        val instantRestartTimeline = timeline as? InstantRestartTimeline
        val recordingTimeline = timeline as? RecordingTimeline

        // The seek callback fires for every non-live seek but for live TV only when jumping back
        // to position 0, since a non-zero live seek matches no branch below.
        if (serviceType != TVServiceType.LIVETV || position == 0L) {
            uiFunctions.onSeek()
        }
        when {
            serviceType == TVServiceType.LIVETV && position == 0L -> resetPlayer()
            serviceType == TVServiceType.TIMESHIFT && position == 0L && timeShiftTimeline != null && timeShiftTimeline.isLive -> resetPlayer()
            serviceType == TVServiceType.TIMESHIFT && position == 0L && timeShiftTimeline != null && !timeShiftTimeline.isLive -> Unit
            // Position 0 was consumed by the two branches above whenever a timeshift timeline
            // exists, so this branch only reaches 0 when activeTimeline is not a
            // TimeShiftTimeline; it then does nothing.
            serviceType == TVServiceType.TIMESHIFT && position >= 0L -> {
                // While a live EIT event is known, program boundaries come from the out-of-band
                // EIT listings instead of the schedule; a schedule never loaded counts as empty.
                val listings = if (liveProgramEitEvent.value != null) {
                    outOfBandEitEventsListingsMap.value.values.toList()
                } else {
                    currentChannelSchedule ?: emptyList()
                }
                if (timeShiftTimeline != null) {
                    val currentPosition = timeShiftTimeline.currentPosition.epochMs
                    // The forward and backward checks compare against the timeline's current epoch
                    // position, so seeking to exactly the current position passes both checks.
                    if (!physicalChannelRights.value.timeShiftSeekForwardAllowed && position > currentPosition) {
                        showActiveServiceError(TVServiceType.TIMESHIFT)
                    } else if (!physicalChannelRights.value.timeShiftSeekBackwardAllowed && position < currentPosition) {
                        showPastWindowError(TVServiceType.TIMESHIFT)
                    } else {
                        // The player seeks to the position the timeline derives from the request
                        // and the listings, which may differ from the raw requested value.
                        val seekTimeline = timeShiftTimeline.withPosition(position, listings)
                        playerComponent.seekToEpochMs(seekTimeline.currentPosition.epochMs)
                    }
                }
            }
            serviceType == TVServiceType.INSTANTRESTART && position == 0L -> restartInstantRestart()
            // Negative positions match no branch, so they are ignored for instant restart.
            serviceType == TVServiceType.INSTANTRESTART && position > 0L -> {
                if (instantRestartTimeline != null) {
                    val currentPosition = instantRestartTimeline.currentPosition.epochMs
                    if (!physicalChannelRights.value.instantRestartSeekForwardAllowed && position > currentPosition) {
                        showActiveServiceError(TVServiceType.INSTANTRESTART)
                    } else if (!physicalChannelRights.value.instantRestartSeekBackwardAllowed && position < currentPosition) {
                        showPastWindowError(TVServiceType.INSTANTRESTART)
                    } else {
                        val seekTimeline = instantRestartTimeline.withPosition(position)
                        playerComponent.seekToEpochMs(seekTimeline.currentPosition.epochMs)
                    }
                }
            }
            serviceType == TVServiceType.PVR && position == 0L -> resumePvrPlayback()
            // PVR takes negative values too, and seeks by position with the play state instead of
            // by epoch time; without a RecordingTimeline the seek is dropped.
            serviceType == TVServiceType.PVR && position != 0L && recordingTimeline != null -> {
                val currentPosition = recordingTimeline.currentPosition.epochMs
                if (!physicalChannelRights.value.pvrSeekForwardAllowed && position > currentPosition) {
                    showActiveServiceError(TVServiceType.PVR)
                } else if (!physicalChannelRights.value.pvrSeekBackwardAllowed && position < currentPosition) {
                    showPastWindowError(TVServiceType.PVR)
                } else {
                    playerComponent.seekToPosition(position, isPlaying)
                }
            }
        }
    }

    @Suppress("ComplexMethod", "LongMethod")
    private fun playSmil(
        smilInfo: SmilInfo,
        physicalChannelId: String,
        keepContentOnPlayerReset: Boolean,
        directInstantRestartProgram: Listing? = null,
        restrictedResolution: PhysicalChannelSelection? = null
    ) {
        val streamUrl = smilInfo.streamUrl
        val licenseUrl = smilInfo.licenseUri
        when (playerOptions.serviceType.value) {
            TVServiceType.LIVETV -> {
                // Without both a stream and a license URL, live playback is skipped silently and
                // isPlaying keeps its previous value.
                if (streamUrl != null && licenseUrl != null) {
                    val drmMediaConfig = DrmMediaConfig(
                        drmType = "Widevine",
                        triggerId = currentLogicalChannel.value?.stationId,
                        designatedStationId = true,
                        languageLabel = preferredAudioLanguage(),
                        tvService = ServiceTypeMapper.toLabel(TVServiceType.LIVETV),
                        resolution = currentStation.value?.quality?.label,
                        subtitleLanguage = preferredSubtitleLanguage(),
                        currentStationId = currentLogicalChannel.value?.stationId,
                        playerType = "Main",
                        isRestricted = false,
                        livePrimaryLanguage = playerOptions.primaryOptions?.firstOrNull { it.isSelected }?.description,
                        liveSecondaryLanguage = playerOptions.secondaryOptions?.firstOrNull { it.isSelected }?.description,
                        currentChannelId = currentLogicalChannel.value?.channelId,
                        currentAssetId = currentStation.value?.id,
                        catchupAssetId = currentStation.value?.id
                    )
                    playerComponent.playLive(
                        Uri.parse(streamUrl),
                        null,
                        licenseUri = Uri.parse(licenseUrl),
                        channelId = physicalChannelId,
                        preferredAudioMimeType = preferredAudioMimeType(),
                        preferredAudioLanguage = preferredAudioLanguage(),
                        preferredSubtitleLanguage = preferredSubtitleLanguage(),
                        isDrmContent = isDrmRequired(),
                        keepContentOnPlayerReset = keepContentOnPlayerReset,
                        drmMediaConfig = drmMediaConfig,
                        restrictedResolution = restrictedResolution
                    )
                    // Only the live branch marks playback as started here.
                    isPlaying = true
                }
            }
            // Timeshift receives no license URL.
            TVServiceType.TIMESHIFT -> playTimeshift(streamUrl, physicalChannelId, restrictedResolution)
            TVServiceType.INSTANTRESTART -> playInstantRestartStream(
                streamUrl,
                licenseUrl,
                physicalChannelId,
                directInstantRestartProgram,
                restrictedResolution
            )
            else -> {}
        }
    }

    private fun seekToTimeShiftLive() {
        if (playerOptions.serviceType.value == TVServiceType.TIMESHIFT) {
            (activeTimeline as? TimeShiftTimeline)?.let {
                // Has no effect unless timeshift is active with a TimeShiftTimeline.
                playerComponent.seekToEpochMs(it.liveEdgePositionMs)
            }
        }
    }

    private fun onStreamUnlocked() {
        val tag = Companion.logTag()
        val writer = Logger.logWriter
        if (writer != null && Logger.minLevel <= Logger.Level.DEBUG) {
            writer(tag, "stream unlocked", null, null, null)
        }
        // The unlocked state is reported before the player stream is unlocked, tagged with the
        // active service.
        PlaybackTracker.dispatch(
            PlaybackState.Locked(false).also {
                it.activeService = playerOptions.serviceType.value
            }
        )
        playerComponent.unlockStream()
    }

    private fun findAudioTrack(isAudioDescription: Boolean): AudioTrackOption? {
        if (isAudioDescription) {
            // Audio description ignores the preferred language: a track matching the preferred
            // MIME type wins, otherwise the first audio description track.
            return playerOptions.primaryOptions?.firstOrNull { (it.audioType?.sampleMimeType == preferredAudioMimeType() && it.isAudioDescription) }
                ?: playerOptions.primaryOptions?.firstOrNull { it.isAudioDescription }
        }

        // An explicitly selected track always wins; after that, preferred MIME type and language,
        // then language alone, then German, all excluding audio description. The result can be
        // null.
        return playerOptions.selectedOption
            ?: playerOptions.primaryOptions?.firstOrNull { it.audioType?.sampleMimeType == preferredAudioMimeType() && it.languageCode == preferredAudioLanguage() && !it.isAudioDescription }
            ?: playerOptions.primaryOptions?.firstOrNull { it.languageCode == preferredAudioLanguage() && !it.isAudioDescription }
            ?: playerOptions.primaryOptions?.firstOrNull { it.languageCode == SpeechEnum.deu.languageCode && !it.isAudioDescription }
    }

    /**
     * select the physical channel to use, based on the given logical channel and quality
     *
     * @param desiredQuality the quality that should be selected
     * @param entitledOnly if only entitled physical channels should be considered, as long as there are any
     * @param forceSelection passed on to the quality resolution
     *
     * @return the selected station and the resolution restriction to apply
     */
    internal fun selectPhysicalChannel(
        logicalChannel: LogicalChannel,
        desiredQuality: CtsQuality? = preferredQuality(),
        entitledOnly: Boolean = true,
        forceSelection: Boolean = false
    ): Pair<Station, PhysicalChannelSelection> {
        val verifiedPhysicalChannels = logicalChannel
            .physicalChannels
            .filterValues { it.isRecordable() }
        // Falls back to every physical channel when none pass isRecordable, so entitledOnly
        // narrows the choice only when it would leave at least one candidate.
        val physicalChannels = if (entitledOnly && verifiedPhysicalChannels.isNotEmpty()) {
            verifiedPhysicalChannels
        } else {
            logicalChannel.physicalChannels
        }
        val bestQuality = bestSupportedQuality()
        val (selectedQualityEffective, resolutionPair) =
            resolveQuality(physicalChannels.keys, desiredQuality, bestQuality, forceSelection)

        val tag = Companion.logTag()
        val writer = Logger.logWriter
        if (writer != null && Logger.minLevel <= Logger.Level.DEBUG) {
            writer(
                tag,
                "select physical channel: available: ${logicalChannel.physicalChannels.keys} entitled: ${verifiedPhysicalChannels.keys} filtered: entitledOnly: $entitledOnly: ${physicalChannels.keys} desired: $desiredQuality forceSelection: $forceSelection best supported: $bestQuality selected: $selectedQualityEffective restrictResolutionToBestSupportedQuality: $resolutionPair",
                null,
                null,
                null
            )
        }

        // getValue throws NoSuchElementException if the quality returned by resolveQuality is not
        // a key of the filtered map, so resolveQuality must pick from the keys it was given; an
        // empty physical channel map cannot yield a station here.
        val selected = physicalChannels.getValue(selectedQualityEffective)

        // Records the quality actually chosen, which may differ from desiredQuality.
        playerOptions.selectedVideoQuality = selectedQualityEffective

        return selected to resolutionPair
    }

    private fun updateCurrentProgram(listings: List<Listing>) {
        // While a live EIT event exists, the program is driven by EIT data, so schedule updates
        // must not overwrite it.
        if (liveProgramEitEvent.value != null)
            return

        val currentProgramId = currentProgram.value
        val nextProgramId = listings.findAiringListing()
        // Nothing changes until a current program is set and the airing listing has a different
        // id; a missing current program is never filled in here.
        if (currentProgramId != null && nextProgramId != null && currentProgramId.id != nextProgramId.id) {
            currentProgram.value = nextProgramId
            // Instant restart requires both the channel right and the listing's own flag.
            currentProgramInstantRestartAllowed.value = physicalChannelRights.value.irAllowed && nextProgramId.irIsAllowed
            updateRunningRecordingSubject.q(nextProgramId)

            currentLogicalChannel.value?.let {
                updateMaxiPlayerLtvMetadataSubject.q(
                    MaxiPlayerLtvMetadata(
                        logicalChannel = it,
                        station = currentStation.value,
                        programCurrent =  if (playerOptions.serviceType.value == TVServiceType.LIVETV) nextProgramId else currentProgramId,
                        programLater = listings.findAiringListing()
                    )
                )
            }

            if (playerOptions.serviceType.value == TVServiceType.LIVETV) {
                // no eit event - update parental / age rating
                if (physicalChannelRights.value.subscribed) {
                    // update instantRestartAllowed
                    currentProgramInstantRestartAllowed.value = physicalChannelRights.value.irAllowed &&
                            currentProgram.value?.irIsAllowed == true

                    val tag = Companion.logTag()
                    val writer = Logger.logWriter
                    if (writer != null && Logger.minLevel <= Logger.Level.DEBUG) {
                        writer(tag, "CHECK PARENTAL RATING: UPDATE LIVE PROGRAM: NO EIT DATA", null, null, null)
                    }
                    // The parental check runs only for subscribed live channels whose new listing
                    // carries a program; the log below reports the lock state left by that check.
                    nextProgramId.program?.let { program ->
                        checkParentalRating(
                            program.guid,
                            program.title,
                            program.ageRatingValue,
                            playerOptions.serviceType.value
                        )
                    }

                    val ratingTag = Companion.logTag()
                    val ratingWriter = Logger.logWriter
                    if (ratingWriter != null && Logger.minLevel <= Logger.Level.DEBUG) {
                        ratingWriter(
                            ratingTag,
                            "NEW PROGRAM BEGINS EPG: PROGRAM ${if (parentalRatingLockState.value.isLocked) "LOCKED" else "UNLOCKED"} by EPG age rating: ageRating: ${nextProgramId.program?.ageRatingValue}",
                            null,
                            null,
                            null
                        )
                    }
                }
            }
        }
    }

    companion object

}
