/*
 * Maps SystemMonitoringBenchmarkDemo's companion to its GlobalClassIDs entry.
 */
package app.systemmonitoring.demo

import de.meldalio.annotation.identifier.GlobalClassIDs

fun SystemMonitoringBenchmarkDemo.Companion.classID(): GlobalClassIDs {
    return GlobalClassIDs.SystemMonitoringBenchmarkDemo
}
