package app.playback.state

import app.coroutines.launchOnMain
import app.compose.StationRights
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import app.recordings.loadNowOnTvItems
import app.tv.teaser.deeplinkForPartner
import deeplink.startDeeplinkActivity
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.ui.molecules.Metadata

import de.meldalio.tv.vod.frontend.ApplicationClientVod
import io.reactivex.rxjava3.core.Observable
import tvhs.model.ChannelAppMapping
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.player.TVServiceType
import de.meldalio.app.tv.pages.player.PlayerLtvService
import de.meldalio.app.tv.pages.player.PlayerServiceTargetState
import de.meldalio.tv.cts.model.CtsQuality
import de.meldalio.tv.cts.model.Listing
import feeds.LogicalChannel
import player.Track
import app.notification.NotificationRequest
import app.player.ui.PlayerPageStates
import compose.router.BaseIntent
import app.navigation.layer.FocusComponent
import compose.router.RouterComponent
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import de.meldalio.android.compose.storage.ActiveChannelList
import app.notification.NotificationService
import app.notification.show
import app.recordings.CacheRepository
import app.storage.AndroidStorage
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.logStartStreamPlayback
import recording.ExtendedRecordingsList
import recording.RecordingSeries
import cts.model.NowOnTVItem
import recording.ExtendedSeriesRecordingItem
import recording.recordedStates
import recording.isPlayable
import recording.SingleRecordingItem

/* The call forms PlayerLtvPageModel uses on the live service, each handing on to the service's own member. */

internal val PlayerLtvService.currentChannel get() = currentLogicalChannel
internal fun PlayerLtvService.currentListing(): Listing? = getActiveProgram()
/** Channel number input: an unknown number is ignored, as PlayerLtvService.inputChannel does. */
internal fun PlayerLtvService.tuneToChannel(number: Int) = launchOnMain { getLogicalChannelForId(number)?.let { playChannel(it) } }
internal fun PlayerLtvService.playNext() = playNextChannel()
internal fun PlayerLtvService.playPrevious() = playPreviousChannel()
internal fun PlayerLtvService.restart() = instantRestart(false)
internal fun PlayerLtvService.showInfo() = showInfoNotification()
internal fun PlayerLtvService.selectQuality(quality: CtsQuality) = setVideoQuality(quality)
internal fun PlayerLtvService.hasFavorites() = activeChannelListHasFavorites
internal fun PlayerLtvService.addFavorite(id: String) = setChannelFavourite(id)
internal fun PlayerLtvService.removeFavorite(id: String) = clearFavouriteState(id)
internal fun PlayerLtvService.playRecording(recording: SingleRecordingItem, key: KeyCodeConfig = KeyCodeConfig.OK_KEY) = playEpisode(recording, key, null)

/** The live service types (live, time shift, instant restart), under both names the player page's files use. */
internal fun TVServiceType.Companion.liveServiceTypes() = liveServices
internal fun TVServiceType.Companion.liveTvTypes() = liveServices

/** The player's state as the model reads it: the service's player options (audio, subtitle and video tracks, qualities). */
internal val PlayerLtvService.playerState get() = playerOptions
internal val PlayerOptions.selectedQuality get() = selectedVideoQuality
internal val PlayerOptions.audioTracks get() = primaryOptions
internal val PlayerOptions.subtitleTracks get() = secondaryOptions
internal val PlayerOptions.videoProfiles get() = tertiaryOptions
internal val Track.label get() = description
/** Audio, subtitle and video tracks are all selected through the player, as switchTrack does. */
internal fun PlayerLtvService.selectTrack(track: Track) = switchTrack(track)
internal fun PlayerLtvService.selectVideoProfile(track: Track) = switchTrack(track)

/** The live service's streams under the model's names: channel changes, and the mini and maxi players' metadata. */
internal fun PlayerLtvService.channelChanges() = channelChangedSubject.map { it.logicalChannel }
internal fun PlayerLtvService.liveMetadata() = updateMiniPlayerLtvMetadata
internal fun PlayerLtvService.maxiPlayerLiveMetadata() = updateMaxiPlayerLtvMetadata
internal fun PlayerLtvService.recordingPlayback() = updateMiniPlayerNpvrMetadata
internal fun PlayerLtvService.maxiPlayerRecordingMetadata() = updateMaxiPlayerNpvrMetadata
internal val MiniPlayerLtvMetadata.channel get() = logicalChannel
internal val MiniPlayerLtvMetadata.quality get() = selectedVideoQuality
internal val MaxiPlayerLtvMetadata.channel get() = currentLogicalChannel
internal val MaxiPlayerLtvMetadata.listing get() = currentProgram
internal val MiniPlayerNpvrMetadata.recording get() = recordingItem
internal val MaxiPlayerNpvrMetadata.recording get() = recordingItem
/** A channel's number, name and logo as the player's info bar shows them (as LiveTvRoute does). */
internal val LogicalChannel.number get() = channelNumber
internal val LogicalChannel.name get() = bestPhysicalChannel?.title
internal val LogicalChannel.logoUrl get() = bestStationName

/** The recording cache and its lists under the model's names. */
internal fun CacheRepository.Companion.recordingStore() = recordings
internal val ExtendedRecordingsList.recordings get() = allRecordings
internal val SingleRecordingItem.recordingId get() = id
/** A series' key: its guid, which the recording list's series items carry and the recording menu opens by. */
internal val RecordingSeries.seriesId get() = guid

/** Shows [model] on the notification layer; subscribing shows it, as PendingNotification does. */
internal fun NotificationService.post(model: NotificationRequest) = show(model)

/** The stored player settings (the manual video profile switch) and the storage's change streams, as the model reads them. */
internal val AndroidStorage.featureFlags get() = playerSettingsValue
internal fun AndroidStorage.observeSettings() = playerSettingsFlow
internal fun AndroidStorage.observeChanges() = storageChanges()

/** A stream start logged with its [details] as the event's tags. */
internal fun SystemMonitoringEvents.logStartStreamPlayback(
    eventSubType: SystemMonitoring.StartStreamPlaybackEventSubType,
    eventContext: SystemMonitoring.StartStreamPlaybackEventContext?,
    details: List<String>,
) = logStartStreamPlayback(eventSubType, eventContext, eventTags = details)

/** The visibility states' call forms in the model: showInfo is visibleAfterTimer and showDelay the timeout, as VodPlayerViewModel's playerToggleAction sets them. */
internal fun PlayerPageStates.MaxiPlayerVisibilityState.copy(visible: Boolean, showInfo: Boolean, showDelay: Long) =
    copy(visible = visible, visibleAfterTimer = showInfo, timeoutSeconds = showDelay)
internal fun PlayerPageStates.MiniPlayerVisibilityState.copy(miniPlayerVisibility: Boolean, showInfo: Boolean) =
    copy(visible = miniPlayerVisibility, visibleAfterTimer = showInfo)
/** The mini player may open (as the VOD page's toggle reads enabled), and is shown. */
internal val PlayerPageStates.MiniPlayerVisibilityState.isExpanded get() = enabled
internal val PlayerPageStates.MiniPlayerVisibilityState.isVisible get() = visible
internal val ActiveChannelList.titleRes get() = value
/** A listing's length in milliseconds, as the progress ratio divides by it. */
internal val Listing.duration get() = durationMillis
/** A tile's data, as the model finds the functional tiles and channel app tiles by it. */
internal val Tiles.BaseTile<*, *>.data get() = extraData
/** Opens [intent] forward, as a page's intent starts by default. */
internal fun <T : BaseIntent> RouterComponent<T>.navigate(intent: T?) = startIntentAsync(intent)
/** A functional tile with the model's callbacks: focus goes to [onItemClick], OK to [onEnterClick] (as the VOD page's "All episodes" tile). */
internal fun <T> Tiles.FunctionalTile<T>.copy(onItemClick: (FocusComponent) -> Unit, onEnterClick: () -> Unit) =
    copy(onFocus = onItemClick, onClick = onEnterClick)
/** A series in the recording list: its episodes are its recordings; an episode is completed once recorded (Recorded, Generated). */
internal val ExtendedSeriesRecordingItem.episodes get() = recordings
internal val SingleRecordingItem.isCompleted get() = recordingState in recordedStates
/** The listing airing on the channel (used when the running one is a channel app's), and whether a direct instant restart asks for the update whatever the channel shown. */
internal val MaxiPlayerLtvMetadata.fallbackListing get() = currentEpgProgram
internal val MaxiPlayerLtvMetadata.forceUpdate get() = directInstantRestart
/** The item of the channel playing (the last played one), which the first tile marks as now playing. */
internal val NowOnTVItem.isCurrent get() = isLastPlayedItem
/** The stop key's call: the service's own stop (as the VOD page's stop), the player stopped until a later start. */
internal fun PlayerLtvService.stop() = onTargetStateChanged(PlayerServiceTargetState.Stopped)
/** A recording not yet playable (its own rule: playable 30 seconds after its start), which the info bar marks as not playable. */
internal val SingleRecordingItem.isBlocked get() = !isPlayable()

/** A listing's details as the info bar and detail page read them: the programme's title and the listing's guid. */
internal class ListingDetails(val title: String?, val contentId: String?, val stationPackageName: String? = null)
internal val Listing.details get() = ListingDetails(program?.titleCorrected ?: title, guid)
internal val SingleRecordingItem.listingDetails get() = ListingDetails(program.titleCorrected, listing.guid)
/** The LTV detail page of a programme (and of its recording): the page loads by the programme's guid. */
internal fun DetailPageLTVIntent(programTag: String?, stationPackageName: String?, recordingId: String? = null) =
    de.meldalio.android.compose.intents.DetailPageLTVIntent(contentGuid = programTag ?: "", recordingId = recordingId)
/** A channel app opens by its app id, else by its partner id (as a partner's app does). */
internal val ChannelAppMapping.deepLink get() = appId
internal val ChannelAppMapping.packageName get() = partnerId
/** The info bar's quality badge is the metadata's video quality. */
internal fun Metadata.MetadataItem.copy(qualityBadge: Metadata.Constants.VideoQuality?) = copy(videoQuality = qualityBadge)

/** Auto play on the live page: the recording of the programme running, where there is one. */
internal fun PlayerLtvService.startAutoPlay() = playCurrentRecording()
/** The channel switch key: back to the channel played before. */
internal fun PlayerLtvService.switchChannel(router: RouterComponent<MainRouterIntent>) = toggleLastChannel()
/** Leaves the player's overlays, as the exit key does. */
internal fun PlayerLtvService.closeOverlay() = uiFunctions.keyExitDetected()
/** The overlay over the picture: the parental lock, active while locked; track selection is off while the picture is blacked out. */
internal val PlayerLtvService.overlayState: State<ParentalRatingLockData> get() = parentalRatingLockState
internal val ParentalRatingLockData.isActive get() = isLocked
internal val PlayerOptions.isTrackSelectionDisabled get() = blackscreening
/** The stream's tracks as the player reported them. */
internal val PlayerLtvService.streamInfo: State<PlayerOptions> get() = derivedStateOf { playerOptions }
internal val PlayerOptions.hasTracks get() = !audioTracks.isNullOrEmpty() || !subtitleTracks.isNullOrEmpty()

/** The apps of the channel playing (the VOD infrastructure's channel app mapping by service id). */
private fun PlayerLtvService.channelApps(bookmark: Bookmark) =
    ApplicationClientVod.infrastructure(monitoringParams).take(1).map(ChannelAppsMapper(bookmark))
private fun PlayerLtvService.launchApp(app: ChannelAppMapping) =
    launchOnMain { deeplinkForPartner(app.partnerId, app.appId, null)?.let { context.startDeeplinkActivity(it) } }
/** Opens the app of the channel playing. */
internal fun PlayerLtvService.openChannelApp() = channelApps(Bookmark(currentLogicalChannel = currentLogicalChannel.value)).subscribe { it.firstOrNull()?.let { app -> launchApp(app) } }
/** The tiles of the channel's apps, OK opening the app. */
internal fun PlayerLtvService.channelAppTiles(metadata: MaxiPlayerLtvMetadata): Observable<List<Tiles.Tile<*, *>>> =
    channelApps(metadata).map { apps ->
        apps.map { Tiles.FunctionalTile(extraData = it, contentDescription = it.appName ?: it.partnerId, onClick = { launchApp(it) }) }
    }
/** The next episode is played with OK unless a key is given. */
internal fun PlayerLtvService.playEpisode(recording: SingleRecordingItem, key: KeyCodeConfig = KeyCodeConfig.OK_KEY) = playEpisode(recording, key, null)
/** The nested combiner's content: the recording shown. */
class Assets05Content(val currentRecording: SingleRecordingItem?)

/** The locked overlays' names: the station's rights, the programme running, the page's router. */
internal val StationRights.subscribed get() = isSubscribed
internal val StationRights.playbackAllowedForUserAgent get() = isPlaybackAllowedForUserAgent
internal val PlayerLtvService.activeProgram get() = getActiveProgram()
internal val PlayerLtvPageModel.routerChannel get() = ctx
/** The first [count] items, subscribed at once (the PIN request of the locked overlay). */
internal fun <T : Any> Observable<T>.limit(count: Long) = take(count)
internal fun <T : Any> Observable<T>.start() = subscribe()
