/*
 * Reports the device's adaptive framerate mode and turns it into a label. On G6 hardware a
 * QueueData resource is opened by use, which closes it afterwards, and its current mode value is
 * matched against the AdaptiveFramerateMode entries. On any other model the mode is UNKNOWN.
 */
package app.powermode

import android.content.Context
import de.meldalio.settings.AdaptiveFramerateMode
import de.meldalio.util.log.Logger
import app.hardware.AndroidDeviceIDs
import app.hardware.isModelG6

class AdaptiveFramerateService {

    companion object {
        private suspend fun getAdaptiveFramerateMode(context: Context): AdaptiveFramerateMode {
            // Only the G6 model exposes the adaptive framerate setting
            if (AndroidDeviceIDs.isModelG6())
                return QueueData(context = context).use { service ->
                    Logger.debug(TAG) { "Get adaptive framerate mode ${service.currentMode()}" }
                    // currentMode() is queried again here, apart from the log call, and the first
                    // entry with an equal value is taken.
                    AdaptiveFramerateMode.entries.firstOrNull { it.value == service.currentMode() }
                } ?: AdaptiveFramerateMode.UNKNOWN
            return AdaptiveFramerateMode.UNKNOWN
        }

        suspend fun getAdaptiveFramerateModeAsString(context: Context): String? {
            val adaptiveFramerateMode = getAdaptiveFramerateMode(context);
            // UNKNOWN and every other mode map to null.
            return when (adaptiveFramerateMode) {
                AdaptiveFramerateMode.MATCH_CONTENT_FRAMERATE_NEVER -> "Off"
                AdaptiveFramerateMode.MATCH_CONTENT_FRAMERATE_ALWAYS -> "On"
                else -> null
            }
        }
    }
}
