/*
 * Enumerates monitoring environment kinds, All, Ci, Dev and Unsigned, with no data.
 */
package de.meldalio.configuration.model

enum class MonitoringEnvType {
    All,
    Ci,
    Dev,
    Unsigned,
}
