/*
 * Maps standby modes to internal Int codes; UNKNOWN carries null instead.
 */
package de.meldalio.settings

enum class PowerMode(internal val value: Int?) {
    ACTIVE_STANDBY(0),
    PASSIVE_STANDBY(1),
    UNKNOWN(null)
}
