package tracking

import de.meldalio.android.compose.player.TVServiceType
import java.time.Instant

/** The app's own tracking events (the player pages send them through `Tracker.track`): each goes to Tealium as its event. */
sealed class TrackingEvent(override val eventName: String) : tealium.Event {
    override val timestamp: Instant = Instant.now()
    var serviceType: TVServiceType? = null
    override val data: Map<String, Any?> get() = mapOf("serviceType" to serviceType?.name)

    /** A detail page is opened ([fromPlayer]: from the player). */
    class DetailsOpened(val fromPlayer: Boolean) : TrackingEvent("details_opened") {
        override val data: Map<String, Any?> get() = super.data + ("fromPlayer" to fromPlayer)
    }

    /** The info key is pressed ([fromPlayer]: in the player). */
    class InfoButtonPressed(val fromPlayer: Boolean) : TrackingEvent("info_button_pressed") {
        override val data: Map<String, Any?> get() = super.data + ("fromPlayer" to fromPlayer)
    }
}
