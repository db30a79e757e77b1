package de.meldalio.systemmonitoring

// The start-stream and media selection reports in the forms the VOD player's start steps send them.
fun SystemMonitoringEvents.logStartStreamPlaybackEvent(eventSubType: SystemMonitoring.StartStreamPlaybackEventSubType) =
    logStartStreamPlayback(eventSubType)

/** The quality of the representation picked, as the media selection's video quality. */
fun SystemMonitoringEvents.sendPlaybackEvent(type: String?) = sendMediaSelection(type)

/** A start-stream report with its context (the live player's back to live TV). */
fun SystemMonitoringEvents.trackStartStreamPlayback(
    eventSubType: SystemMonitoring.StartStreamPlaybackEventSubType,
    eventContext: SystemMonitoring.StartStreamPlaybackEventContext,
) = logStartStreamPlayback(eventSubType, eventContext)
