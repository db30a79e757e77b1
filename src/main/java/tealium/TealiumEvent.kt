/*
 * Sealed event hierarchy; TealiumService.track forwards only the TealiumEvent subtype and logs any
 * other Event as unhandled.
 */
package tealium

import java.time.Instant

sealed class TrackingEvent: Event {
    data class TealiumEvent(
        override val timestamp: Instant,
        override val eventName: String,
        override val data: Map<String, Any?>
    ) : TrackingEvent()
}
