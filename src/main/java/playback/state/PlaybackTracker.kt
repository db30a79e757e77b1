/*
 * Turns playback actions and playback events into tracker state changes and monitoring reports
 * through two RxJava pipelines held by one singleton. dispatch feeds actions into a scan that
 * holds each action back until the next one arrives, then folds the released actions into a
 * tracker state through consumeAction. capturePlaybackEvent feeds events into a second scan that
 * carries state from the last event, rewrites Start into Resume after seeking, works out position,
 * duration and session id, and sends a playback event when the sub type is a heartbeat or has
 * changed. Both pipelines run on the computation scheduler and are subscribed in init, when the
 * object is first used.
 */
package playback.state

import playback.CustomValues as PlaybackState2
import playback.state.PlaybackState3 as TrackerState

import app.codeid.CodeID
import app.player.tracks.toTealiumEvent
import app.rx.extensions.retryWhen3
import app.rx.extensions.toObservable
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.sendPlaybackEvent
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import de.meldalio.android.compose.intents.PlaybackLaunchReason
import de.meldalio.android.compose.player.TVServiceType
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.systemmonitoring.SystemMonitoring.PlaybackEventSubType
import de.meldalio.systemmonitoring.SystemMonitoring.PlaybackEventSubType.*
import de.meldalio.systemmonitoring.SystemMonitoring.PlaybackEventTime
import de.meldalio.systemmonitoring.reportErrors
import de.meldalio.util.log.Logger
import java.time.Duration
import java.time.Duration.ZERO
import java.time.Instant
import java.util.UUID
import kotlin.time.Duration.Companion.seconds

object PlaybackTracker {
    /**
     * Threshold for the PIN result: a PIN session longer than five seconds is reported as
     * "no_cached", and five seconds or less as "yes".
     */
    private val timeoutMillis = 5.seconds

    /**
     * Fed only by dispatch; RxJava expects onNext calls on one subject not to overlap, so callers
     * keep dispatch calls from running concurrently.
     */
    private val actionSubject: PublishSubject<PlaybackState2> = PublishSubject.create()

    init {
        // Each action is released one step late: the pair's second element is the one emitted.
        // Example: dispatch A, then B, not both Active; the scan yields (A, Stopped), which the
        // filter drops, then (B, A), which releases A. A Stopped action in the second slot is
        // never passed on.
        actionSubject
            .observeOn(Schedulers.computation())
            // Keeps (latest action, previous action); two Active actions in a row reset the pair to Stopped
            .scan<Pair<PlaybackState2, PlaybackState2>>(PlaybackState2.Stopped() to PlaybackState2.Stopped()) { pair, subscription ->
                val current = pair.first

                // Compares the incoming action with the latest action kept from the previous step.
                if (subscription is PlaybackState2.Active && current is PlaybackState2.Active) {
                    PlaybackState2.Stopped() to PlaybackState2.Stopped()
                } else {
                    // The incoming action becomes the latest, and the former latest becomes the
                    // candidate to release.
                    subscription to current
                }
            }
            .filter { (_, current) -> current !is PlaybackState2.Stopped }
            .map { (_, current) -> current }
            .scan<TrackerState>(TrackerState.IdleState(PlaybackState2.Stopped())) { current, subscription ->
                val tag = tag()
                val sink = Logger.sink
                // The log message is only built when a sink is set and the level is VERBOSE or
                // lower.
                if (sink != null && Logger.level <= Logger.Level.VERBOSE) {
                    sink(tag, "consumeAction with ${current::class.java.simpleName} - $subscription", null, null, null)
                }
                // consumeAction returns the next tracker state, which becomes the accumulator for
                // the following released action.
                return@scan current.consumeAction(subscription)
            }
            .reportErrors(classId(), CodeID(1, "init"))
            .retryWhen3()
            .subscribe()
    }

    /**
     * Describes one captured event and also serves as the event pipeline's accumulator, in which
     * avPosition, lastDurationStartPoint, lastPreviousEventSubType and avPlayerSessionId carry
     * state from one event to the next.
     */
    data class PlaybackEventData(
        val eventSubType: PlaybackEventSubType,
        val context: PlaybackStateData,
        val action: PlaybackState2,
        val playbackEventTime: PlaybackEventTime? = null,
        val avPlayerSessionId: String,
        val avPosition: Long = 0L,
        val timeStamp: Instant,
        val lastDurationStartPoint: Instant? = null,
        val lastPreviousEventSubType: PlaybackEventSubType = PlaybackEventSubType.Unknown,
        val isOutOfBand: Boolean? = null,
        val updatedAttributes: List<String>? = null
    )

    /**
     * Sub types in this list are reported every time, even when they equal the stored previous sub
     * type.
     */
    private val heartbeatSubTypes by lazy {
        listOf(
            BufferHeartbeat,
            Heartbeat,
            Info,
            ReBufferHeartbeat,
        )
    }
    /**
     * When the previous event had one of these sub types, an incoming Start is reported as Resume.
     */
    private val seekSubTypes by lazy {
        listOf(
            Backward,
            Forward,
            Pause,
            ReBufferHeartbeat,
            ReBufferStart,
        )
    }

    private val eventSubject: PublishSubject<PlaybackEventData> = PublishSubject.create()

    init {
        // The seed has sub type Unknown and a fresh session id, so the first reported event uses
        // that id.
        eventSubject
            .toObservable()
            .observeOn(Schedulers.computation())
            .scan(
                PlaybackEventData(
                    eventSubType = Unknown,
                    context = PlaybackStateData(),
                    action = PlaybackState2.Stopped(),
                    timeStamp = SystemMonitoring.now(),
                    avPlayerSessionId = UUID.randomUUID().toString()
                )
            ) { previousPlaybackEvent, currentEvent ->
                val newEventSubType =
                    if (currentEvent.eventSubType == Start && previousPlaybackEvent.eventSubType in seekSubTypes) Resume
                    else currentEvent.eventSubType
                // Play resets the previous sub type to Unknown, so a Play always differs from it
                // and is always reported.
                val lastPreviousEventSubType =
                    if (newEventSubType == Play) Unknown else previousPlaybackEvent.lastPreviousEventSubType
                // Stays 0 when the event is not reported.
                var avPosition = 0L
                // The event is only reported when it is a heartbeat or the sub type changed
                if (newEventSubType in heartbeatSubTypes || newEventSubType != lastPreviousEventSubType) {
                    // Live TV, timeshift and instant restart use playerPosition; VOD and PVR use
                    // the in-window position; other services and a missing event time give 0.
                    avPosition = currentEvent.playbackEventTime?.let {
                        when (currentEvent.action.activeService) {
                            TVServiceType.LIVETV -> it.playerPosition
                            TVServiceType.TIMESHIFT -> it.playerPosition
                            TVServiceType.INSTANTRESTART -> it.playerPosition
                            TVServiceType.VOD -> it.playerPositionInWindow
                            TVServiceType.PVR -> it.playerPositionInWindow
                            else -> 0L
                        }
                    } ?: 0L
                    val previousEventDurationReference =
                        previousPlaybackEvent.lastDurationStartPoint
                    // A negative position is extrapolated from the stored one: a previous
                    // avPosition of 10000 ms at time t and a current event at t plus 2 s give
                    // 12000.
                    if (avPosition < 0L) {
                        avPosition = previousPlaybackEvent.avPosition +
                                java.time.Duration.between(
                                    previousPlaybackEvent.timeStamp,
                                    currentEvent.timeStamp
                                ).toMillis()

                    }
                    // For Forward followed by Resume, or Pause followed by Info, Resume, SeekStart
                    // or Stop, the previous position is reported unchanged, replacing the value
                    // computed above.
                    if ((previousPlaybackEvent.eventSubType == Forward && newEventSubType == Resume) ||
                        (previousPlaybackEvent.eventSubType == Pause && newEventSubType == Info) ||
                        (previousPlaybackEvent.eventSubType == Pause && newEventSubType == Resume) ||
                        (previousPlaybackEvent.eventSubType == Pause && newEventSubType == SeekStart) ||
                        (previousPlaybackEvent.eventSubType == Pause && newEventSubType == Stop)
                    ) {
                        avPosition = previousPlaybackEvent.avPosition
                    }

                    val context = currentEvent.context
                    // avDuration is ZERO for Play or right after a Stop; otherwise it is the time
                    // since the last AV event's start point, clamped at zero, or null when none is
                    // recorded. A reference 3 s before the current timestamp gives 3 s. The
                    // session id comes from the previous event, so a Stop is still sent under the
                    // old id.
                    SystemMonitoringEvents.sendPlaybackEvent(
                        playbackType = currentEvent.action.activeService.toTealiumEvent(),
                        avContentTitle = "",
                        eventSubType = newEventSubType,
                        avDuration = if (
                            newEventSubType == Play ||
                            previousPlaybackEvent.eventSubType == Stop
                        ) ZERO
                        else previousEventDurationReference?.let { reference ->
                            maxOf(
                                ZERO,
                                java.time.Duration.between(
                                    reference,
                                    currentEvent.timeStamp
                                )
                            )
                        },
                        avPlayerSessionId = previousPlaybackEvent.avPlayerSessionId,
                        avPosition = avPosition,
                        avPreviousEvent = lastPreviousEventSubType,
                        contentBandwidth = context.bitrate,
                        isTrailer = context.isTrailer,
                        audioLanguage = context.audioLanguage,
                        resolution = context.resolution,
                        subtitles = context.subtitles,
                        tealium_ContentId = when (currentEvent.action.activeService) {
                            // The content id is picked by the active service: the PVR id, the VOD
                            // id, or the TV id for all other services.
                            TVServiceType.PVR -> context.pvrContentId
                            TVServiceType.VOD -> context.vodContentId
                            else -> context.tvContentId
                        },
                        tealium_InstantRestartProgramStartTime = context.instantRestartProgramStartTime,
                        tealium_SeasonId = context.seasonId,
                        tealium_StationId = context.stationId,
                        tealium_VODPlayerResource = context.vodPlayerResource,
                        playbackEventTime = context.playbackEventTime,
                        eitEventMessage = context.eitEventMessage,
                        wentThroughPinProcess = when {
                            // Without a PIN process the result is "no"; with one, the session
                            // length against the five-second threshold decides between "no_cached"
                            // and "yes".
                            context.wentThroughPinProcess &&
                                    context.pinProcessSessionDuration > timeoutMillis -> "no_cached"

                            context.wentThroughPinProcess &&
                                    context.pinProcessSessionDuration <= timeoutMillis -> "yes"

                            else -> "no"
                        },
                        playingVisibility = context.playingVisibility,
                        streamRestrictionReason = (currentEvent.action as? PlaybackState2.StreamRestricted)?.streamRestrictionReason,
                        launchReason = when (
                            previousPlaybackEvent.eventSubType == Pause &&
                                    previousPlaybackEvent.context.launchReason == PlaybackLaunchReason.Manual &&
                                    currentEvent.eventSubType == Stop
                        ) {
                            // Checks the incoming sub type, not the rewritten one: a Stop after a
                            // Pause whose context was Manual reports Manual even when the current
                            // context carries another launch reason.
                            true -> PlaybackLaunchReason.Manual.value
                            false -> context.launchReason.value
                        },
                        isOutOfBand = currentEvent.isOutOfBand,
                        updatedAttributes = currentEvent.updatedAttributes,
                        timeStamp = currentEvent.timeStamp
                    )
                }

                // A Stop stores a new session id, used by the events that follow. Position,
                // duration start point and previous sub type advance only on AV events and are
                // otherwise carried over from the previous event.
                return@scan currentEvent.copy(
                    eventSubType = newEventSubType,
                    avPlayerSessionId =
                    if (newEventSubType == Stop)
                        UUID.randomUUID().toString()
                    else
                        previousPlaybackEvent.avPlayerSessionId,
                    avPosition =
                    if (newEventSubType.isAVEvent)
                        avPosition
                    else
                        previousPlaybackEvent.avPosition,
                    lastDurationStartPoint =
                    if (newEventSubType.isAVEvent)
                        currentEvent.timeStamp
                    else
                        previousPlaybackEvent.lastDurationStartPoint,
                    lastPreviousEventSubType =
                    if (newEventSubType.isAVEvent)
                        newEventSubType
                    else
                        previousPlaybackEvent.lastPreviousEventSubType
                )
            }
            .reportErrors(classId(), CodeID(2, "init"))
            .retryWhen3()
            .subscribe()
    }

    /**
     * The default timeStamp is taken on the caller's thread at call time, before the switch to the
     * computation scheduler, so durations measure the moment of capture.
     */
    fun capturePlaybackEvent(
        context: PlaybackStateData,
        action: PlaybackState2,
        eventSubType: PlaybackEventSubType,
        playbackEventTime: PlaybackEventTime? = null,
        outOfBand: Boolean? = null,
        updatedAttributes: List<String>? = null,
        timeStamp: Instant = SystemMonitoring.now()
    ) {
        // The session id, position, duration start point and previous sub type set here are all
        // replaced by the scan's copy, so callers cannot set them.
        PlaybackEventData(
            eventSubType = eventSubType,
            context = context,
            action = action,
            playbackEventTime = playbackEventTime,
            timeStamp = timeStamp,
            avPlayerSessionId = "",
            isOutOfBand = outOfBand,
            updatedAttributes = updatedAttributes
        ).apply {
            val tag = this@PlaybackTracker.tag()
            val sink = Logger.sink
            if (sink != null && Logger.level <= Logger.Level.VERBOSE) {
                sink(tag, "capturePlaybackEvent - $this", null, null, null)
            }

            // Processing continues on the computation scheduler, so this call can return before
            // the event is reported.
            eventSubject.onNext(this)
        }
    }

    /**
     * A dispatched action reaches consumeAction only after a later dispatch releases it.
     */
    fun dispatch(action: PlaybackState2) {
        actionSubject.onNext(action)
    }

    var positionOffset: Duration = ZERO
    var lastPosition: Duration = ZERO
}
