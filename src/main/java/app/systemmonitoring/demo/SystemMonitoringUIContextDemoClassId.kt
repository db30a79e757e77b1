/*
 * Exposes the global class identifier for SystemMonitoringDemo through its companion object.
 */
package app.systemmonitoring.demo

import de.meldalio.annotation.identifier.GlobalClassIDs

val SystemMonitoringDemo.Companion.classID: GlobalClassIDs get() = GlobalClassIDs.SystemMonitoringUIContextDemo
