/*
 * Supplies the fixed log tag for the registry's verbose messages.
 */
package app.monitoring.context

fun ConfigurationRegistry.getTag(): String {
    return "SystemMonitoringUIContext"
}
