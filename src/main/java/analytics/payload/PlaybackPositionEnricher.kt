/*
 * Carries the last reported playback position from one tracking event to the next and writes it
 * into the current event as AV_PreviousPosition. It works as an accumulator: given the previous
 * state paired with the last event, plus a new event, it returns updated state paired with the new
 * event.
 */
package analytics.payload

import io.reactivex.rxjava3.functions.BiFunction
import de.meldalio.systemmonitoring.SystemMonitoring

object PlaybackPositionEnricher :
    BiFunction<Pair<PreviousEventData, TealiumEnrichedEventData>, TealiumEnrichedEventData, Pair<PreviousEventData, TealiumEnrichedEventData>> {

    override fun apply(
        previous: Pair<PreviousEventData, TealiumEnrichedEventData>,
        eventData: TealiumEnrichedEventData,
    ): Pair<PreviousEventData, TealiumEnrichedEventData> =
        enrichPlaybackPosition(previous, eventData)

    fun enrichPlaybackPosition(
        previous: Pair<PreviousEventData, TealiumEnrichedEventData>,
        eventData: TealiumEnrichedEventData,
    ): Pair<PreviousEventData, TealiumEnrichedEventData> {
        var previousEventData = previous.first

        if (eventData.eventName in TealiumEvents.watchEvents) {
            val eventSubType = eventData.data["EventSubType"]?.toString() ?: ""
            // Example: Play at AV_Position 5000 reports 5000 as previous and stores 5000; a
            // following pause at 12000 reports 5000 and stores 12000. Other events pass through
            // with state unchanged.
            if (eventSubType.startsWith("av.")) {
                // On play and start there is no earlier position, so the current one is reported
                val previousPosition = when (eventSubType) {
                    SystemMonitoring.PlaybackEventSubType.Play.subType,
                    SystemMonitoring.PlaybackEventSubType.Start.subType -> eventData.data["AV_Position"]
                    else -> previousEventData.avPosition
                }
                // Writes into the incoming event's own data map, so that event is changed in
                // place.
                eventData.data["AV_PreviousPosition"] = previousPosition
                previousEventData = previousEventData.copy(avPosition = eventData.data["AV_Position"])
            }
        }

        return previousEventData to eventData
    }
}
