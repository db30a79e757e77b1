/*
 * Reads and writes the device power mode through a backend chosen by model: QueueData on G6,
 * Assets05Content on G7, and ListProps on G8C and G8V. Each backend is opened with use, so it is
 * closed after every single read or write. A read matches the backend's raw value against each
 * PowerMode value and falls back to UNKNOWN. A write skips modes that carry no value and does
 * nothing on other models. isPowerModeSupported checks the same models that these branches handle.
 */
package app.powermode

import android.content.Context
import app.hardware.AndroidDeviceIDs
import app.hardware.isModelG6
import app.hardware.isModelG7
import app.hardware.isModelG8C
import app.hardware.isModelG8V
import de.meldalio.settings.PowerMode
import de.meldalio.util.log.Logger

class PowerModeService {
	companion object {
		/**
		 * Get the power mode.
		 *
		 * @return The power mode.
		 */
		suspend fun getPowerMode(context: Context): PowerMode {
			return (if (AndroidDeviceIDs.isModelG6()) {
				QueueData(context).use {
					val tag = TAG
					val printer = Logger.printer
					// A message is printed only when a printer is installed and the level admits
					// DEBUG.
					if (printer != null && Logger.level <= Logger.Level.DEBUG) {
						printer(tag, "Get power mode ${it.getPowerMode()}", null, null, null)
					}
					// Takes the first entry whose value equals the raw mode; a raw value with no
					// matching entry gives null, which becomes UNKNOWN below.
					PowerMode.entries.firstOrNull { power -> power.value == it.getPowerMode() }
				}
			} else if (AndroidDeviceIDs.isModelG7()) {
				Assets05Content(context).use {
					val tag = TAG
					val printer = Logger.printer
					if (printer != null && Logger.level <= Logger.Level.DEBUG) {
						printer(tag, "Get power mode ${it.getPowerMode()}", null, null, null)
					}
					PowerMode.entries.firstOrNull { power -> power.value == it.getPowerMode() }
				}
			} else if (AndroidDeviceIDs.isModelG8C() || AndroidDeviceIDs.isModelG8V()) {
				ListProps(context).use {
					val tag = TAG
					val printer = Logger.printer
					if (printer != null && Logger.level <= Logger.Level.DEBUG) {
						printer(tag, "Get power mode ${it.getPowerMode()}", null, null, null)
					}
					PowerMode.entries.firstOrNull { power -> power.value == it.getPowerMode() }
				}
			} else {
				// Unsupported models also end at UNKNOWN through the elvis fallback.
				null
			}) ?: PowerMode.UNKNOWN
		}

		/**
		 * Check if the power mode is supported on this device.
		 */
		fun isPowerModeSupported(): Boolean {
			return AndroidDeviceIDs.isModelG6() ||
				AndroidDeviceIDs.isModelG7() ||
				AndroidDeviceIDs.isModelG8C() ||
				AndroidDeviceIDs.isModelG8V()
		}

		/**
		 * Set the power mode.
		 */
		suspend fun setPowerMode(context: Context, powerMode: PowerMode) {
			// A mode whose value is null is dropped here, so nothing is logged or written for it.
			powerMode.value?.let { value ->
				if (AndroidDeviceIDs.isModelG6()) {
					QueueData(context).use {
						val tag = TAG
						val printer = Logger.printer
						if (printer != null && Logger.level <= Logger.Level.DEBUG) {
							printer(tag, "Set power mode: $powerMode", null, null, null)
						}
						it.setPowerMode(value)
					}
				} else if (AndroidDeviceIDs.isModelG7()) {
					Assets05Content(context).use {
						val tag = TAG
						val printer = Logger.printer
						if (printer != null && Logger.level <= Logger.Level.DEBUG) {
							printer(tag, "Set power mode: $powerMode", null, null, null)
						}
						it.setPowerMode(value)
					}
				} else if (AndroidDeviceIDs.isModelG8C() || AndroidDeviceIDs.isModelG8V()) {
					ListProps(context).use {
						val tag = TAG
						val printer = Logger.printer
						if (printer != null && Logger.level <= Logger.Level.DEBUG) {
							printer(tag, "Set power mode: $powerMode", null, null, null)
						}
						it.setPowerMode(value)
					}
				}
			}
		}
	}
}
