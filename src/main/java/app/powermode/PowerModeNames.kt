/*
 * Maps the two standby modes to display labels, returning null for others.
 */
package app.powermode

import de.meldalio.settings.PowerMode

/**
 * The power mode label.
 */
fun PowerMode.toLabel(): String? = when (this) {
	PowerMode.ACTIVE_STANDBY -> "Standby"
	PowerMode.PASSIVE_STANDBY -> "Shutdown"
	else -> null
}
