/*
 * Turns a channel change into a stream of that change paired with its SMIL info. It first writes
 * the new station, its rights and the stream format to the shared service state. If the physical
 * channel has a media pid, it reports playback start and then either emits a rights-blocked error
 * at once or loads the SMIL through the cache repository, mapping load errors to error info.
 * Without a media pid it emits one pair with empty SMIL info.
 */
package de.meldalio.app.tv.pages.player

import de.meldalio.app.tv.pages.player.tag as logTag
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import app.compose.toStationRights
import de.meldalio.android.compose.player.TVServiceType
import app.mapping.toServiceType
import app.recordings.CacheRepository
import cts.model.CtsSmilInfo as SmilInfo
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.sendStreamPlaybackStart as sendMediaSelectorEvent
import de.meldalio.systemmonitoring.sendStreamInfo
import de.meldalio.util.log.Logger
import playback.CustomValues as PlaybackState
import playback.state.PlaybackTracker

class ChannelChangeStreamLoader(private val service: PlayerLtvService) :
    Function<ChannelChangeData, ObservableSource<out Pair<ChannelChangeData, SmilInfo>>> {

    override fun apply(t: ChannelChangeData): ObservableSource<out Pair<ChannelChangeData, SmilInfo>> {
        return startChannelStream(t)
    }

    /**
     * State is updated on every call, before any stream source exists. The timeshift program and
     * live EIT event are always cleared, even without a media pid.
     * A time shift goes on from the programme that plays, so the current programme stays for it.
     */
    fun startChannelStream(channelData: ChannelChangeData): ObservableSource<out Pair<ChannelChangeData, SmilInfo>> {
        if (channelData.activeService != TVServiceType.TIMESHIFT) service.currentProgram.value = channelData.directInstantRestartProgram
        service.currentTimeshiftProgram.value = null
        service.liveProgramEitEvent.value = null

        // Rights are derived from this physical channel here and derived again below, before any
        // loading is started.
        service.currentStation.value = channelData.physicalChannel
        service.physicalChannelRights.value = channelData.physicalChannel.toStationRights()

        SystemMonitoringEvents.sendStreamInfo(
            streamingFormat = channelData.physicalChannel.quality.name
        )

        val tag = PlayerLtvService.logTag
        val log = Logger.logFunction
        // The message is built only when a logger is set and the level is DEBUG or lower.
        if (log != null && Logger.level <= Logger.Level.DEBUG) {
            val backendChannelNumber = channelData.physicalChannel.backendChannelNumber
            val title = channelData.physicalChannel.title
            log(tag, "PHYSICAL CHANNEL CHANGE: currentPhysicalChannel: id: $backendChannelNumber title: $title", null, null, null)
        }

        val mediaPid = channelData.physicalChannel.getFirstMediaPid()

        val smilSource =
            mediaPid?.let {
                val smilTag = PlayerLtvService.logTag
                val smilLog = Logger.logFunction
                if (smilLog != null && Logger.level <= Logger.Level.DEBUG) {
                    smilLog(smilTag, "LOAD SMIL for mediaPid: $it", null, null, null)
                }
                // The tracker receives the programme title (null when there is no restart
                // programme), the physical channel id and the active service state read from
                // player options at this moment.
                PlaybackTracker.dispatch(
                    PlaybackState.ContentStation(
                        channelData.directInstantRestartProgram?.title,
                        channelData.physicalChannel.id,
                    ).apply {
                        activeService = service.playerOptions.activeServiceState.value
                    }
                )

                SystemMonitoringEvents.sendMediaSelectorEvent(
                    SystemMonitoring.StartStreamPlaybackEventSubType.START_MEDIA_SELECTOR
                )

                // A blocked channel still gets an END event with the error text, so the START sent
                // above is closed here, as PlaybackResultMapper does for loaded results.
                if (!channelData.physicalChannel.toStationRights().isAllowed) {
                    SystemMonitoringEvents.sendMediaSelectorEvent(
                        SystemMonitoring.StartStreamPlaybackEventSubType.END_MEDIA_SELECTOR,
                        mediaSelectorErrorInfo = "CTSSelectorServiceUserAgentBlockedError"
                    )

                    Observable.just(
                        channelData to SmilInfo(errorInfo = "CTSSelectorServiceUserAgentBlockedError")
                    )
                } else {
                    // Load errors become SmilInfo values carrying an error id, so the stream ends
                    // normally instead of failing. Consecutive results with equal release pid and
                    // error info are dropped before each one is paired with this change.
                    CacheRepository.loadSmil(
                        it,
                        channelData.activeService.toServiceType(),
                        service.streamingOptions,
                        service.restClientOptions
                    )
                        .onErrorReturn(ErrorToChannelInfo)
                        .distinctUntilChanged(ErrorChannelInfoComparator)
                        .map(PlaybackResultMapper(channelData))
                }
            }

        // A null source means the physical channel had no media pid, so no tracker or media
        // selector events were sent.
        return smilSource ?: Observable.just(channelData to SmilInfo())
    }

}
