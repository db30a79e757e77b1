/*
 * Gives SystemMonitoringBenchmarkDemo's companion a fixed tag string equal to its class name.
 */
package app.systemmonitoring.demo

fun SystemMonitoringBenchmarkDemo.Companion.TAG(): String {
    return "SystemMonitoringBenchmarkDemo"
}
