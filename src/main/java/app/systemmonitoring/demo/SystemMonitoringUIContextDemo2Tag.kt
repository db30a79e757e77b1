/*
 * Supplies the demo-2 screen tag that prefixes its layer container id.
 */
package app.systemmonitoring.demo

import app.systemmonitoring.demo.SystemMonitoringDemo2Screens.ScreenContent

val ScreenContent.TAG: String get() = "SystemMonitoringUIContextDemo2"
