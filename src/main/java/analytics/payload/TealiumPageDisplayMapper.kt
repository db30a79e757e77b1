/*
 * Turns an enriched page-display pair, such as the one PageDisplayMapper emits, into a tracking
 * event by passing the original event to TealiumEvents.buildEventData under the PageDisplay event
 * name, with the map supplied as extension data.
 */
package analytics.payload

import io.reactivex.rxjava3.functions.Function
import de.meldalio.systemmonitoring.SystemMonitoring

object TealiumPageDisplayMapper :
    Function<Pair<SystemMonitoring.PageDisplayEvent, Map<String, Any?>>, TealiumEnrichedEventData> {

    override fun apply(eventWithData: Pair<SystemMonitoring.PageDisplayEvent, Map<String, Any?>>): TealiumEnrichedEventData =
        toTrackingEvent(eventWithData)

    fun toTrackingEvent(
        eventWithData: Pair<SystemMonitoring.PageDisplayEvent, Map<String, Any?>>,
    ): TealiumEnrichedEventData {
        val (pageDisplayEvent, data) = eventWithData
        return TealiumEvents.buildEventData(
            trackingEvent = pageDisplayEvent,
            eventName = SystemMonitoring.TealiumEventNames.PageDisplay,
            eventDataExtension = data,
        )
    }
}
