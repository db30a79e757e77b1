/*
 * Log tag on SystemMonitoringModule's companion, added as an extension property.
 */
package app.systemmonitoring

val SystemMonitoringModule.Companion.TAG get() = "SystemMonitoringModule"
