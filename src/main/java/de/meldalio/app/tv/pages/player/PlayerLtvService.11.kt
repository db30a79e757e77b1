package de.meldalio.app.tv.pages.player

import Gc.g_2
import android.net.TrafficStats
import channels.ChannelRepository
import channels.withRecordings
import channelutil.availableInMillis
import channelutil.findListingForStation
import channelutil.isAvailable
import channelutil.isChannelIndependent
import configmapping.toPlayerConfiguration
import coroutines.launchBackground
import dateformat.formatDate
import de.meldalio.android.compose.player.TVServiceType
import de.meldalio.android.compose.player.TrackType
import de.meldalio.android.compose.storage.ActiveChannelList
import de.meldalio.android.compose.storage.PlayerProfile
import de.meldalio.app.tv.pages.player.timeline.InstantRestartTimeline
import de.meldalio.app.tv.pages.player.timeline.TimeShiftTimeline
import de.meldalio.net.http.client.HttpClientStats
import de.meldalio.rxjava.deferObservable
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.systemmonitoring.SystemMonitoringReporter
import de.meldalio.util.log.Logger
import device.DeviceInfo
import display.capabilities.DisplayCapabilities
import events.UserDataEvent
import location.observeIsAtHome
import monitoring.MonitoringParameters
import offlinedrm.OfflineLicenseConfigRepository
import offlinedrm.monitored
import parental.ParentalSessionRepository
import parentalsession.ParentalSessionRequest
import playerconfig.OfflineLicenseParameters
import playerconfig.PlayerConfiguration
import app.playback.state.MaxiPlayerLtvMetadata
import playerdata.NpvrPlayRequest
import playerdata.ParentalRatingEvent
import app.playback.state.ParentalRatingLockData
import rxlog.logAndIgnoreException
import rxlog.logEvents
import rxlog.refreshOn
import schedule.toScheduleTime
import app.base.BaseService
import storage.AndroidStorage
import tracking.PlayerEvent
import tracking.PlayerEventBus
import tuples.OptionalValue
import app.userdata.UserDataRepository
import java.time.Instant
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class PlayerLtvService(
    private val disposeComposable: g_2<Unit>,
    private val androidStorage: AndroidStorage,
    private val displayCapabilities: DisplayCapabilities,
    private val monitoringParams: MonitoringParameters,
    private val updateMaxiPlayerLtvMetadata: g_2<MaxiPlayerLtvMetadata>,
) : BaseService() {

    private val channelChangedSubject: ad.b_2<ChannelChangeData> = ad.b_2.a()
    private val playNpvrSubject: ad.b_2<NpvrPlayRequest> = ad.b_2.a()
    private val subjectParentalRating: ad.b_2<ParentalRatingEvent> = ad.b_2.a()
    private val subjectUpdateChannelFavouriteState: ad.b_2<Pair<String, Boolean>> = ad.b_2.a()
    private val cleanupOfflineLicensesSubject: ad.b_2<Unit> = ad.b_2.a()

    companion object

    fun bindStreamObservers() {
        observePlayerConfiguration(androidStorage, monitoringParams).W { (profileConfigurations, localConfiguration, criteria) ->
            val criteriaLog = Logger.logFunction
            if (criteriaLog != null && Logger.minLevel <= Logger.Level.DEBUG) {
                criteriaLog(Companion.logTag, "updated configSelectionCriteria: $criteria", null, null, null)
            }

            layerController.update(PlayerLtvService.D.a(criteria))

            // Local settings override the server profiles entirely. The early return skips profile
            // selection, so a local configuration applies whatever the player profile is.
            if (localConfiguration != PlayerConfiguration.notSet()) {
                bds.updatePlayerConfiguration(localConfiguration)
                val log = Logger.logFunction
                if (log != null && Logger.minLevel <= Logger.Level.DEBUG) {
                    log(Companion.logTag, "ExoPlayer configuration update from local settings: $localConfiguration", null, null, null)
                }
                return@W
            }


            // Only LOW_LATENCY selects the low delay profile, and every other profile falls back
            // to the default one.
            if (criteria.playerProfile == PlayerProfile.LOW_LATENCY) {
                bds.updatePlayerConfiguration(profileConfigurations.lowDelayProfile.toPlayerConfiguration())
                val log = Logger.logFunction
                if (log != null && Logger.minLevel <= Logger.Level.DEBUG) {
                    log(Companion.logTag, "ExoPlayer configuration update lowDelay profile: ${profileConfigurations.lowDelayProfile}", null, null, null)
                }
            } else {
                bds.updatePlayerConfiguration(profileConfigurations.defaultProfile.toPlayerConfiguration())
                val log = Logger.logFunction
                if (log != null && Logger.minLevel <= Logger.Level.DEBUG) {
                    log(Companion.logTag, "ExoPlayer configuration default profile: ${profileConfigurations.defaultProfile}", null, null, null)
                }
            }
        }.logAndIgnoreException(Companion.logTag).g1(disposeComposable).X0()

        Uc.b_2.a(
            OfflineLicenseConfigRepository.observeLicenseParameters().monitored(monitoringParams).o0(PlayerLtvService.Y.a),
            androidStorage.observeOfflineLicenseParameters()
        ).W { (licenseConfig, localSettings) ->

            if (localSettings != OfflineLicenseParameters.notSet()) {
                bds.updateOfflineLicenseParameters(localSettings)
                val log = Logger.logFunction
                if (log != null && Logger.minLevel <= Logger.Level.DEBUG) {
                    log(Companion.logTag, "OFFLINE DRM: update offline license parameters from local settings: ${localSettings}", null, null, null)
                }
                return@W
            }

            bds.updateOfflineLicenseParameters(licenseConfig)
            val log = Logger.logFunction
            if (log != null && Logger.minLevel <= Logger.Level.DEBUG) {
                log(Companion.logTag, "OFFLINE DRM: update offline license parameters: $licenseConfig", null, null, null)
            }
        }.logAndIgnoreException(Companion.logTag).g1(disposeComposable).X0()

        cleanupOfflineLicensesSubject
            .c1(PlayerLtvService.f0(this))
            .g1(disposeComposable)
            .X0()

        UserDataRepository.observeUserData(monitoringParams).W { userData ->
            if (userData.profile.login.isLoggedOut && playerOptions.serviceType.value !== TVServiceType.NONE) {
                val log = Logger.logFunction
                if (log != null && Logger.minLevel <= Logger.Level.DEBUG) {
                    log(Companion.logTag, "stop ${playerOptions.serviceType.value} on LogOut", null, null, null)
                }
                bds.stop()
                resetPlayerState()
            }
        }.g1(disposeComposable).X0()

        val activeChannelObservable = androidStorage.observeActiveChannelList().v0(Zc.a_2.a())
            .logEvents(Companion.logTag, "activeChannelList", formatter = PlayerLtvService.h0.a)
            .c1 { activeChannelList: ActiveChannelList ->
                val allChannels = ChannelRepository.observeChannelList(false, activeChannelList == ActiveChannelList.MY_FAVORITES, recordingsConsumer)
                allChannels.logEvents(Companion.logTag, "activeChannelList", formatter = PlayerLtvService.i0.a.a)
                    .b0(PlayerLtvService.i0.b.a).W(PlayerLtvService.i0.c(this, activeChannelList))
            }
        activeChannelObservable.logAndIgnoreException(Companion.logTag).g1(disposeComposable).X0()

        val currentChannelObservable = Uc.b_2.deferObservable {
            Uc.b_2.a(ChannelRepository.observeAllChannels().withRecordings(recordingsConsumer = recordingsConsumer), getTsTestWindow())
        }.c1 { (channelList, listing) ->
            val program = channelList.logicalChannels.firstOrNull { it.details.epgId == listing?.epgId }
            currentLogicalChannel.value = program

            if (program != null && program.isAvailable()) {
                uiIsActive.value = true
                g_2.u0()
            } else if (program != null && !program.isAvailable()) {
                uiIsActive.value = false
                // becomes active once the channel is available
                g_2.m0(Unit).G(program.availableInMillis(), TimeUnit.MILLISECONDS).Q {
                    uiIsActive.value = true
                }
            } else {
                uiIsActive.value = false
                g_2.u0()
            }
        }
        currentChannelObservable.logAndIgnoreException(Companion.logTag).g1(disposeComposable).X0()

        val userDataEvents = Fb.a_2.a(UserDataRepository.observeEvents())
            .x0(UserDataEvent.Updated::class.java)
            .W(PlayerLtvService.E.a)

        // reports the network traffic of the app to the system monitoring every second while playing
        val cpuUsageObservable = g_2.k0(1L, TimeUnit.SECONDS)
            .b0 {
                bds.isPlaying()
            }
            .W { _ ->
                val uid = android.os.Process.myUid()
                // TrafficStats returns totals counted since device boot, not per interval, or
                // TrafficStats.UNSUPPORTED when the device does not count per uid.
                val txBytes = TrafficStats.getUidTxBytes(uid)
                val rxBytes = TrafficStats.getUidRxBytes(uid)
                SystemMonitoringReporter.update(
                    netRxValue = rxBytes,
                    netTxValue = txBytes,
                    datacenterIndex = storage.networkConfig.datacenterId,
                    brandCode = storage.brandCode,
                    displayWidth = DeviceInfo.displayResolution()?.split("x")?.getOrNull(0),
                    displayHeight = DeviceInfo.displayResolution()?.split("x")?.getOrNull(1),
                    deviceProfileId = HttpClientStats.currentProfileId(),
                )

            }
        val displayCapabilitiesObservationEvents = displayCapabilities.observeRefreshRate()
            .W(PlayerLtvService.H.a)

        Uc.b_2.b(userDataEvents, cpuUsageObservable, displayCapabilitiesObservationEvents).g1(disposeComposable)
            .X0()

        playerEvents.observeTracks()
            .W { trackList ->
                val audioTracks = trackList.filter { it.type == TrackType.AUDIO }
                playerOptions.updateAudioTracks(audioTracks)
                playerOptions.updateSubtitleTracks(trackList.filter { it.type == TrackType.SUBTITLES })
                // An audio track that is already supported and selected is kept. Otherwise the
                // first supported unselected track is chosen, and null is passed when none exists.
                if (audioTracks.any { it.isSupported && it.isSelected }) {
                    return@W
                }
                playerOptions.selectAudioTrack(audioTracks.firstOrNull { it.isSupported && !it.isSelected })
            }
            .g1(disposeComposable)
            .X0()

        playerEvents.observeVideoTracks()
            .W { trackList ->
                playerOptions.updateVideoTracks(trackList)
            }
            .g1(disposeComposable)
            .X0()

        playerEvents.observeTimelineReady()
            .W { timelineReady: Boolean ->
                updateTimelineReady(timelineReady)
            }
            .g1(disposeComposable)
            .X0()

        playerEvents.observePosition()
            .W { timeline ->
                if (timeline.duration != Long.MIN_VALUE) playerOptions.updateDuration(timeline.duration)
                // The timeline is frozen while seeking so position updates do not overwrite the
                // position the user is seeking to.
                if (!playerOptions.isSeeking()) updatePlaybackTimeline(activeTimeline.update(timeline))

                // Only a PVR playback at the live edge that is not seeking re-reads the channel
                // list.
                if (playerOptions.serviceType.value === TVServiceType.PVR && activeTimeline.isAtLiveEdge() && !playerOptions.isSeeking()) {
                    ChannelRepository.observeAllChannels().withRecordings(recordingsConsumer = recordingsConsumer)
                        .e1(1L)
                        .W(PlayerLtvService.L.a(this))
                        .X0()
                }
                launchBackground(block = PlayerLtvService.L.b(timeline, this, null))
            }
            .g1(disposeComposable)
            .X0()

        playerEvents.observePosition()
            .j1(1000L, TimeUnit.MILLISECONDS)
            .o0 {
                // Both timeline types report the same fields. Any other timeline, including none,
                // reports an empty TimelineInfo.
                with(activeTimeline) {
                    when (val timeline = this) {
                        is InstantRestartTimeline -> {
                            SystemMonitoring.TimelineInfo(
                                playbackRealNow = Instant.ofEpochMilli(timeline.currentPosition.realTimeMillis),
                                availableRecordingStartTime = Instant.ofEpochMilli(timeline.recordingStartTime),
                                availableRecordingEndTime = Instant.ofEpochMilli(timeline.recordingEndTime),
                                availableCatchupStartTime = Instant.ofEpochMilli(timeline.catchupStartTime),
                                availableCatchupEndTime = Instant.ofEpochMilli(timeline.catchupEndTime)
                            )
                        }
                        is TimeShiftTimeline -> {
                            SystemMonitoring.TimelineInfo(
                                playbackRealNow = Instant.ofEpochMilli(timeline.currentPosition.realTimeMillis),
                                availableRecordingStartTime = Instant.ofEpochMilli(timeline.recordingStartTime),
                                availableRecordingEndTime = Instant.ofEpochMilli(timeline.recordingEndTime),
                                availableCatchupStartTime = Instant.ofEpochMilli(timeline.catchupStartTime),
                                availableCatchupEndTime = Instant.ofEpochMilli(timeline.catchupEndTime)
                            )
                        }
                        else -> {
                            SystemMonitoring.TimelineInfo.empty()
                        }
                    }
                }
            }
            .M()
            .W(PlayerLtvService.N.a)
            .logAndIgnoreException(Companion.logTag).g1(disposeComposable).X0()

        // NPVR and LTV flow
        Uc.b_2.b(
            playerEvents.observePlayChannel(), playNpvrSubject.W {
                // reset station
                currentStation.value = emptyList()
            }, observeIsAtHome()).v0(Zc.a_2.a()).b0(PlayerLtvService.P.a).M().c1 { (playEvent, npvrRequest, isAtHome) ->
            ChannelRepository.observeAllChannels().withRecordings(recordingsConsumer = recordingsConsumer).e1(1L)
                .c1(PlayerLtvService.Q.a(npvrRequest, this, playEvent, isAtHome))
        }.c1 { (stations, liveProgram, isHistoryItem) ->
            currentStation.value = stations
            if (stations.isNotEmpty()) {
                val log = Logger.logFunction
                if (log != null && Logger.minLevel <= Logger.Level.DEBUG) {
                    log(Companion.logTag, stations.joinToString("\n", transform = PlayerLtvService.R.a(isHistoryItem)), null, null, null)
                }
            }
            g_2.k0(1L, TimeUnit.SECONDS).i1(PlayerLtvService.R.b(stations))
                .o0(PlayerLtvService.R.c(this))
                .W(PlayerLtvService.R.d(stations, this, isHistoryItem, liveProgram))
        }.g1(disposeComposable).X0()

        // update player data
        // observe play channel events
        Uc.b_2.b(
            playerEvents.observePlayChannel(),
            channelChangedSubject.W {
                currentStation.value = emptyList()
            },
            observeIsAtHome()
        ).v0(Zc.a_2.a()).b0(PlayerLtvService.T.a).M().c1 { (playChannelLtv, channelChangeData, isAtHome) ->
            val times = playChannelLtv.stations.map {
                val calInstance = Calendar.getInstance().apply {
                    // Negative start times are clamped to the epoch, so the calendar never starts
                    // before 1970.
                    timeInMillis = max(0L, it.startTime)
                }
                calInstance.toScheduleTime()
            }
            // Stations that share a start time produce the same schedule time, so distinct()
            // requests each one once. Three stations starting at the same minute give a single
            // entry.
            Uc.a_2.a(times.distinct()).c0(PlayerLtvService.U.a(channelChangeData, this))
                .H0(emptyList(), PlayerLtvService.U.b.a)
                .c().o0(PlayerLtvService.U.c(this, playChannelLtv, channelChangeData, isAtHome))
        }.W { (updateStation, eitEvents, tvServiceType, _, isHistoryItem) ->
            currentStation.value = updateStation
            val programList = stationPrograms
            val ctsEvents = updateStation.associateWith { station ->
                eitEvents.findListingForStation(station, context)
            }

            // Only timeshift and instant restart take the current program from the EIT listings.
            // It is matched by contentId, so with no current program only a listing without a
            // contentId can match.
            if (arrayOf(TVServiceType.TIMESHIFT, TVServiceType.INSTANTRESTART).contains(tvServiceType)) {
                val curEvent = ctsEvents.values.firstOrNull {
                    it.contentId == currentProgram.value?.contentId
                }
                if (curEvent != null) {
                    currentProgram.value = curEvent
                    val getCurStationsEvent =
                        ctsEvents.filter { it.value == curEvent }.keys.firstOrNull()
                    // isHistoryItem selects the at-home blackscreening flag, otherwise the
                    // not-at-home flag. Without a matching station the result is false.
                    val hasBlackscreen = if (isHistoryItem) getCurStationsEvent?.blackscreening?.activeAtHome == true
                    else getCurStationsEvent?.blackscreening?.activeNotAtHome == true

                    val stationEvent = PlayerEvent.StationUpdate(getCurStationsEvent, isHistoryItem)
                    // This cast throws when the service type value is null or not a TVServiceType,
                    // so a service type must be set before station events arrive.
                    stationEvent.serviceType = playerOptions.serviceType.value as TVServiceType
                    PlayerEventBus.publish(stationEvent)

                    curEvent.program?.let {
                        applyProgramRestrictions(
                            it.programId,
                            it.subtitle,
                            it.rating,
                            playerOptions.serviceType.value as TVServiceType,
                            hasBlackscreen
                        )
                    }

                    val log = Logger.logFunction
                    if (log != null && Logger.minLevel <= Logger.Level.DEBUG) {
                        log(
                            Companion.logTag,
                            "EIT HANDLING OOB: update ${tvServiceType.name} program: ${curEvent.program?.title} start: ${
                                formatDate(
                                    curEvent.startTime
                                )
                            } end: ${formatDate(curEvent.endTime)} rating: ${
                                curEvent.program
                                    ?.rating
                            } useBlackscreeningAtHome: $isHistoryItem blackScreeningActiveAtHome: ${getCurStationsEvent?.blackscreening?.activeAtHome} blackScreeningActiveNotAtHome: ${getCurStationsEvent?.blackscreening?.activeNotAtHome}",
                            null,
                            null,
                            null
                        )
                    }
                }
            }
            // Assigned after the branch above, so the log below reads the new listings.
            programList.value = ctsEvents

            if (stationPrograms.value.isNotEmpty()) {
                val log = Logger.logFunction
                if (log != null && Logger.minLevel <= Logger.Level.DEBUG) {
                    val listings = stationPrograms.value.map {
                        val station = it.key
                        station.name
                        formatDate(Date(station.startTime))
                        formatDate(Date(station.endTime))
                        station.channelNumber
                        station.blackscreening.sourceInfo?.source
                        station.blackscreening.regionalInfo?.region
                        station.blackscreening.activeAtHome
                        station.blackscreening.activeNotAtHome
                        "listing: id: ${it.value.id} starttime: ${formatDate(it.value.startTime)} endtime: ${formatDate(it.value.endTime)} duration: ${it.value.duration} ${it.value.program?.title}"
                    }
                    log(Companion.logTag, listings.joinToString("\n"), null, null, null)
                }
            }
        }.c1 { (curStation, eitEvents, curEvent, curEvtLstn, isHistoryItem) ->
            g_2.k0(1L, TimeUnit.SECONDS).i1(PlayerLtvService.W.a(curStation))
                .o0(PlayerLtvService.W.b(curEvent, this))
                .W(PlayerLtvService.W.c(curStation, this, isHistoryItem, curEvent, curEvtLstn, eitEvents))
        }.logAndIgnoreException(Companion.logTag).g1(disposeComposable).X0()

        subjectParentalRating.c1 { ratingEvent ->
            ParentalSessionRepository.observeSession(
                ParentalSessionRequest(ratingEvent.contentId, validitySeconds = TimeUnit.HOURS.toSeconds(8L))
            ).v0(Zc.a_2.a())
                .c1(PlayerLtvService.X.a(this, ratingEvent))
                .R0 { previous, current ->
                    // marks a changed parental configuration
                    if (previous.fourth != current.fourth || previous.fifth != current.fifth || previous.sixth != current.sixth) {
                        current.copy(seventh = true)
                    } else {
                        current
                    }
                }
        }.E0(PlayerLtvService.Z.a)
            .R0 { tuned, session ->
                updateParentalRating(tuned, session)
            }.W { (ratingEvent, session, uiIsActive, parentalConfiguration, unratedLocked, comfortFeatureActive, parentalConfigurationChanged) ->
                if (uiIsActive) {
                    // A blocked session reports zero even when the comfort feature is on, because
                    // it is checked first. Otherwise the duration is the remaining session time in
                    // seconds, e.g. expiresAt 1000 and currentTime 400 give 600 s.
                    val duration = when {
                        session.isBlocked -> Duration.ZERO
                        comfortFeatureActive -> Duration.INFINITE
                        else -> (session.expiresAt - session.currentTime).toDuration(DurationUnit.SECONDS)
                    }
                    val sessionEvent = PlayerEvent.ParentalSessionUpdate(!session.isBlocked, duration)
                    sessionEvent.serviceType = playerOptions.serviceType.value as TVServiceType
                    PlayerEventBus.publish(sessionEvent)
                }

                // Comfort state belongs to one session, so a new sessionId discards it before the
                // lock is evaluated.
                if (comfortFeatureForRunningContent.sessionId != session.sessionId) {
                    comfortFeatureForRunningContent = ComfortFeatureForRunningContent()
                }

                // && binds tighter than ||, so an unrated item (rating below 0) locks only
                // together with unratedLocked. A lock also needs content, a blocked session and no
                // comfort feature running, and one of three triggers: the rating is above
                // allowedRating, the item is unrated and unratedLocked is set, or the UI is
                // inactive while the configuration changed. Blackscreening never counts as locked.
                // For example, allowedRating 12 with rating 16 locks, and rating 12 does not.
                val locked = ratingEvent.contentId != null && session.isBlocked && !comfortFeatureForRunningContent.isActive &&
                        (ratingEvent.rating > parentalConfiguration.allowedRating || ratingEvent.rating < 0 && unratedLocked || !uiIsActive && parentalConfigurationChanged) &&
                        !ratingEvent.isBlackscreening

                parentalRatingLockState.value = ParentalRatingLockData(ratingEvent, locked)

                // Order matters here: blackscreening wins over a lock, and the unlock branch runs
                // only when no earlier one matched. If a comfort feature is still running for this
                // session but the event reports it inactive, no branch runs and the player is left
                // as it is.
                when {
                    ratingEvent.isBlackscreening -> {
                        // Blackscreening stops live playback before the blackscreening flag is
                        // set. Cleanup after the stop runs only while the UI is active.
                        stopLivePlayback()
                        resetPlayback()
                        playerOptions.updateBlackscreening(true)
                        if (uiIsActive) {
                            cleanupAfterPlaybackStop()
                        }

                        val blackscreeningEvent = PlayerEvent.Blackscreening(true)
                        blackscreeningEvent.serviceType = playerOptions.serviceType.value as TVServiceType
                        PlayerEventBus.publish(blackscreeningEvent)
                        val log = Logger.logFunction
                        if (log != null && Logger.minLevel <= Logger.Level.DEBUG) {
                            log(Companion.logTag, "BLACKSCREENING ACTIVE", null, null, null)
                        }
                    }

                    locked -> {
                        // A lock clears the blackscreening flag, because the lock screen and
                        // blackscreening exclude each other.
                        switchOffLivePlayback()
                        resetPlayback()
                        playerOptions.updateBlackscreening(false)

                        if (listOf(
                                TVServiceType.TIMESHIFT,
                                TVServiceType.INSTANTRESTART
                            ).contains(ratingEvent.serviceType)
                        ) {
                            g_2.i0(0L, 100L, TimeUnit.MILLISECONDS).e1(30L)
                                .o0(PlayerLtvService.a0.a(this)).b0(PlayerLtvService.a0.b.a)
                                .c1(PlayerLtvService.a0.c(this, ratingEvent))
                                .h1(PlayerLtvService.a0.d.a).X0()
                        }
                        // A locked PVR playback is handed to instant restart with false.
                        if (ratingEvent.serviceType == TVServiceType.PVR) {
                            instantRestart(false)
                        }
                        val log = Logger.logFunction
                        if (log != null && Logger.minLevel <= Logger.Level.DEBUG) {
                            log(
                                Companion.logTag,
                                "CHECK PARENTAL RATING: content: ${ratingEvent.contentId}: ${ratingEvent.title} LOCKED; uiIsActive: $uiIsActive sessionState: ${session.state} sessionBlocked: ${session.isBlocked} rating: ${ratingEvent.rating} allowedRating: ${parentalConfiguration.allowedRating} unratedLocked: $unratedLocked comfortFeatureActive: $comfortFeatureActive comfortFeatureForRunningContent: $comfortFeatureForRunningContent parentalConfigurationChanged: $parentalConfigurationChanged",
                                null,
                                null,
                                null
                            )
                        }
                    }

                    comfortFeatureActive || !comfortFeatureForRunningContent.isActive -> {
                        if (comfortFeatureActive) {
                            // Remembering the session here keeps later rating events of the same
                            // session unlocked through comfortFeatureForRunningContent.isActive.
                            comfortFeatureForRunningContent = ComfortFeatureForRunningContent(session.sessionId, true)
                        }
                        hideParentalLockScreen()
                        stopPlayback()
                        playerOptions.updateBlackscreening(false)

                        // The hold screen is shown only for video in timeshift, instant restart or
                        // PVR, never for audio-only content.
                        if (listOf(TVServiceType.TIMESHIFT, TVServiceType.INSTANTRESTART, TVServiceType.PVR).contains(ratingEvent.serviceType) && !ratingEvent.isAudioOnly) {
                            showHoldScreen(false)
                        }
                        updateParentalRatingState(ratingEvent.rating, parentalConfiguration, comfortFeatureActive)
                        val log = Logger.logFunction
                        if (log != null && Logger.minLevel <= Logger.Level.DEBUG) {
                            log(
                                Companion.logTag,
                                "CHECK PARENTAL RATING: content: ${ratingEvent.contentId}: ${ratingEvent.title} UNLOCKED; uiIsActive: $uiIsActive sessionState: ${session.state} sessionBlocked: ${session.isBlocked} rating: ${ratingEvent.rating} allowedRating: ${parentalConfiguration.allowedRating} unratedLocked: $unratedLocked comfortFeatureActive: $comfortFeatureActive comfortFeatureForRunningContent: $comfortFeatureForRunningContent parentalConfigurationChanged: $parentalConfigurationChanged",
                                null,
                                null,
                                null
                            )
                        }
                    }

                }
            }.logAndIgnoreException(Companion.logTag).g1(disposeComposable).X0()

        subjectUpdateChannelFavouriteState.c1 { (officialChannelName, isFavorite) ->
            val logicalChannelState = logicalChannels
            // When no logical channel state exists yet, it stays null instead of gaining a
            // favourites flag.
            logicalChannelState.value = logicalChannels.value?.copy(favouritesOnly = isFavorite)
            ChannelRepository.observeChannels(false, recordingsConsumer = recordingsConsumer).e1(1L)
                .c1(PlayerLtvService.b0.a(this, officialChannelName, isFavorite))
        }.logAndIgnoreException(Companion.logTag).g1(disposeComposable).X0()

        updateMaxiPlayerLtvMetadata.refreshOn(playerEvents.observeMetadataRefresh())
            .b0 {
                // VOD playback does not take live metadata.
                bds.state.playerState.value.serviceType != TVServiceType.VOD
            }
            .W { metadata ->
                metadata.listing?.let { metadataToUpdate ->
                    if (!metadataToUpdate.isChannelIndependent() && metadataToUpdate.channelId != currentCtsChannel.value?.channelId) {
                        return@W
                    }
                    val programNumber = metadataToUpdate.program?.programNumber
                    // The live station is the one whose blackscreening program number equals the
                    // listing's. A null program number matches only a station with a null number.
                    val liveStation = currentStation.value.firstOrNull { station ->
                        station.blackscreening.programNumber == programNumber
                    }

                    // For round view: add icons and push to view
                    val metadataEvent = PlayerEvent.MetadataUpdate(
                        metadataToUpdate.epgId,
                        currentCtsChannel.value?.channelId,
                        programNumber,
                        liveStation
                    )
                    metadataEvent.serviceType = playerOptions.serviceType.value as TVServiceType
                    PlayerEventBus.publish(metadataEvent)
                    bds.updateMediaMetadata(
                        OptionalValue(metadataToUpdate.endTime.time),
                        OptionalValue(metadataToUpdate.program?.subtitle),
                        OptionalValue(metadataToUpdate.program?.seasonNumber?.toString()?.padStart(2, '0')),
                        OptionalValue(currentCtsChannel.value?.quality?.code),
                        OptionalValue(metadataToUpdate.program?.episodeNumber?.toString()?.padStart(2, '0')),
                        OptionalValue(metadataToUpdate.startTime.time),
                        OptionalValue(liveMetadataValue.value),
                        OptionalValue(logicalChannels.value?.name),
                        OptionalValue(currentCtsChannel.value?.channelId),
                        OptionalValue(metadataToUpdate.epgId)
                    )
                }
            }
            .g1(disposeComposable)
            .X0()

    }
}
