/*
 * Gives each SystemMonitoring.EventSupport receiver the same fixed log tag string.
 */
package de.meldalio.systemmonitoring

val SystemMonitoring.EventSupport.TAG: String
    get() = "SystemMonitoring"
