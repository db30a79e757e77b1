/*
 * Groups playback start-up events into one batch per key press and reports each batch as one
 * start-time performance measurement. shareStream narrows a monitoring stream to playback events,
 * cuts it into batches, and passes each batch through pairEvents. pairEvents uses transitionPairs
 * to pair end events with their begin events. The returned stream emits nothing, and its work
 * happens as side effects once it is subscribed.
 */
package de.meldalio.app.tv.systemmonitoring.orchestration

import de.meldalio.systemmonitoring.SystemMonitoring.MonitoringEvent
import de.meldalio.systemmonitoring.SystemMonitoring.PerformanceEventResultType
import de.meldalio.systemmonitoring.SystemMonitoring.StartStreamPlaybackEvent
import de.meldalio.systemmonitoring.SystemMonitoring.StartStreamPlaybackEventSubType
import de.meldalio.systemmonitoring.SystemMonitoring.StartStreamPlaybackEventSubType.END_MEDIA_SELECTOR
import de.meldalio.systemmonitoring.SystemMonitoring.StartStreamPlaybackEventSubType.KEY_PRESS
import de.meldalio.systemmonitoring.SystemMonitoring.StartStreamPlaybackEventSubType.PLAYER_IDLE
import de.meldalio.systemmonitoring.SystemMonitoring.StartStreamPlaybackEventSubType.PLAYER_READY
import de.meldalio.systemmonitoring.SystemMonitoring.StartStreamPlaybackEventSubType.RENDERED_FIRST_FRAME
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.sendPerformanceEvent
import de.meldalio.util.log.Logger
import io.reactivex.rxjava3.core.Observable

/**
 * Each pair runs begin to end. A sub type can be an end in one pair and a begin in another, as
 * START_MEDIA_SELECTOR is. KEY_PRESS begins three pairs, while no end sub type repeats.
 */
internal val transitionPairs = listOf(
    StartStreamPlaybackEventSubType.KEY_PRESS to StartStreamPlaybackEventSubType.RENDERED_FIRST_FRAME,
    StartStreamPlaybackEventSubType.KEY_PRESS to StartStreamPlaybackEventSubType.START_HDMI_HANDSHAKE,
    StartStreamPlaybackEventSubType.KEY_PRESS to StartStreamPlaybackEventSubType.START_MEDIA_SELECTOR,
    StartStreamPlaybackEventSubType.START_HDMI_HANDSHAKE to StartStreamPlaybackEventSubType.END_HDMI_HANDSHAKE,
    StartStreamPlaybackEventSubType.START_MEDIA_SELECTOR to StartStreamPlaybackEventSubType.END_MEDIA_SELECTOR,
    StartStreamPlaybackEventSubType.END_MEDIA_SELECTOR to StartStreamPlaybackEventSubType.LOAD_START_MANIFEST,
    StartStreamPlaybackEventSubType.LOAD_START_MANIFEST to StartStreamPlaybackEventSubType.LOAD_END_MANIFEST,
    StartStreamPlaybackEventSubType.LOAD_END_MANIFEST to StartStreamPlaybackEventSubType.LOAD_START_TIME_SYNC,
    StartStreamPlaybackEventSubType.LOAD_START_TIME_SYNC to StartStreamPlaybackEventSubType.LOAD_END_TIME_SYNC,
    StartStreamPlaybackEventSubType.LOAD_START_DRM to StartStreamPlaybackEventSubType.LOAD_END_DRM,
    StartStreamPlaybackEventSubType.LOAD_START_VIDEO_INIT to StartStreamPlaybackEventSubType.LOAD_END_VIDEO_INIT,
    StartStreamPlaybackEventSubType.LOAD_START_AUDIO_INIT to StartStreamPlaybackEventSubType.LOAD_END_AUDIO_INIT,
    StartStreamPlaybackEventSubType.LOAD_START_VIDEO_SEGMENT to StartStreamPlaybackEventSubType.LOAD_END_VIDEO_SEGMENT,
    StartStreamPlaybackEventSubType.LOAD_START_AUDIO_SEGMENT to StartStreamPlaybackEventSubType.LOAD_END_AUDIO_SEGMENT,
    StartStreamPlaybackEventSubType.LOAD_START_SUBTITLES_SEGMENT to StartStreamPlaybackEventSubType.LOAD_END_SUBTITLES_SEGMENT,
)

// Replaces every end event with a copy that carries the duration since its matching begin event (same segment).
private fun pairEvents(events: MutableList<StartStreamPlaybackEvent>, subTypePairs: List<Pair<StartStreamPlaybackEventSubType, StartStreamPlaybackEventSubType>>): MutableList<StartStreamPlaybackEvent> {

    // Only its key set is used, to recognise begin events.
    val beginPairs = subTypePairs.associateBy { it.first }
    // Because no end sub type repeats in transitionPairs, no entry here is overwritten.
    val reversePairs = subTypePairs.associate { (begin, end) -> end to begin }

    // If a batch holds two begin events with the same sub type and segment, the later one wins.
    // The map is built before the loop, so a begin that is also an end, such as
    // END_MEDIA_SELECTOR, is looked up in its unreplaced form.
    val beginEvents = events
        .filter { it.subType in beginPairs.keys }
        .associateBy { it.subType to it.segmentNumber }

    for (i in events.indices) {
        val event = events[i]

        if (event.subType in reversePairs.keys) {
            val endEvent = event
            val beginSubType = reversePairs[endEvent.subType]
            // This is null when the batch has no begin of that type and segment, and it is still
            // passed on.
            val beginEvent = beginEvents[beginSubType to endEvent.segmentNumber]

            // This writes into the caller's list, so the returned list is the same object.
            events[i] = endEvent.withDurationFrom(beginEvent)
        }
    }

    return events
}

fun <T: MonitoringEvent> Observable<T>.shareStream() : Observable<StartStreamPlaybackEvent> {
    // publish shares a single upstream subscription between the opening and closing streams used
    // by buffer.
    return ofType(StartStreamPlaybackEvent::class.java).publish { source ->
        val keyPresses = source.filter {
            it.subType == KEY_PRESS
        }
        // A key press opens a buffer. It closes at the next PLAYER_READY, PLAYER_IDLE or
        // KEY_PRESS, or at an END_MEDIA_SELECTOR that carries error info. Batches with two or more
        // key presses are then dropped.
        source.buffer(keyPresses) { _ ->
            source.filter {
                it.subType in listOf(PLAYER_READY, PLAYER_IDLE, KEY_PRESS) ||
                        it.subType == END_MEDIA_SELECTOR && it.mediaSelectorErrorInfo != null
            }
        }.filter { events ->
            events.count { it.subType == KEY_PRESS } < 2
        }.map { events ->
            pairEvents(events, transitionPairs)
        }.flatMap { events ->

            val frameRendered = events.firstOrNull { it.subType == RENDERED_FIRST_FRAME }
            val startKeyPress = events.firstOrNull { it.subType == KEY_PRESS }

            // This is null when the batch has no key press, which leaves eventType null.
            val startKeyPressId = startKeyPress?.startContext?.value

            // The frame's duration in milliseconds is clamped at zero, so 1500 ms stays 1500 and
            // -20 ms becomes 0. With no rendered frame the value is 0.
            SystemMonitoringEvents.sendPerformanceEvent(
                EventOrchestration.classID,
                EventOrchestration.CodeIDs.StartStreamTime,
                eventType = startKeyPressId,
                result = PerformanceEventResultType.Success,
                description = events.joinToString(" | ") { it.describe() },
                performanceValue = (frameRendered?.duration?.toMillis() ?: 0).coerceAtLeast(0)
            )

            val sink = Logger.debugSink
            // This logs only when a sink is set and the level is DEBUG or lower, with one event
            // per line.
            if (sink != null && Logger.level <= Logger.Level.DEBUG) sink.invoke("eventOrchestration", events.joinToString("\n") { it.describe() }, null, null, null)
            // Batches are consumed here, so the resulting stream never emits an item.
            Observable.empty()
        }
    }
}
