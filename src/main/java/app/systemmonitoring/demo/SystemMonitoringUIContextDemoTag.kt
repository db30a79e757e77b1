/*
 * Supplies a fixed tag string on the SystemMonitoringDemo companion object.
 */
package app.systemmonitoring.demo

val SystemMonitoringDemo.Companion.TAG: String get() = "SystemMonitoringUIContextDemo"
