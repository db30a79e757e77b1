/*
 * Last stage of the screen-state stream: it unpacks each accepted state and its timestamp and
 * sends both to system monitoring as a screen on/off event.
 */
package app.monitoring3

import app.packagestate.ScreenOnOffState
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.sendScreenOnOff
import io.reactivex.rxjava3.functions.Consumer
import java.time.Instant

internal object ScreenOnOffReporter : Consumer<Pair<ScreenOnOffState, Instant>> {
    override fun accept(entry: Pair<ScreenOnOffState, Instant>) {
        val (state, timestamp) = entry
        SystemMonitoringEvents.sendScreenOnOff(state, timestamp)
    }
}
