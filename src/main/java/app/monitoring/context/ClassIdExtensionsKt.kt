/*
 * Maps every SystemMonitoringEvents receiver to the SystemMonitor class ID, whatever its state.
 */
package app.monitoring.context

import de.meldalio.annotation.identifier.GlobalClassIDs
import de.meldalio.systemmonitoring.SystemMonitoringEvents

fun SystemMonitoringEvents.getClassID(): GlobalClassIDs {
    return GlobalClassIDs.SystemMonitor
}
