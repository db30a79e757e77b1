/*
 * Holds a suspend block that, run on an RcuController receiver, pushes the settings of one
 * RcuProfile to the controller under the given profile name. It calls one BacklightComponent
 * setter per setting, each in turn, and brackets the sequence with debug log lines.
 */
package backlight

import backlight.BacklightComponent.RcuProfile
import de.meldalio.util.log.Logger
import device.callback.T4hService as RcuController

private class SaveRcuSettingsCoroutine(private val profileName: String, private val profile: RcuProfile) {
    val block: suspend RcuController.() -> Unit = {
        val startTag = BacklightComponent.TAG
        val startWriter = Logger.logWriter
        if (startWriter != null && Logger.level <= Logger.Level.DEBUG) {
            // Written only when a log writer is installed and the configured level is at or below
            // DEBUG; otherwise nothing is logged.
            startWriter(startTag, "start - saveRcuSettings", null, null, null)
        }
        BacklightComponent.setMotionSensor(this, profileName, profile.motionSensor.value, profile.motionSensor.threshold)
        BacklightComponent.setMotionEventCount(this, profileName, profile.motionEventCount.value)
        BacklightComponent.setKeyStuckTimeout(this, profileName, profile.motionEventCountTimeout.value)
        BacklightComponent.setLightSensorValue(this, profileName, profile.lightSensor.value)
        BacklightComponent.setBacklightSeconds(this, profileName, profile.backlight.value)
        BacklightComponent.setBacklightBrightness(this, profileName, profile.backlightBrightness.value)
        BacklightComponent.setFadeInTimeout(this, profileName, profile.backlightFadeIn.value)
        BacklightComponent.setFadeOutTimeout(this, profileName, profile.backlightFadeOut.value)
        BacklightComponent.setMotionTimeout(this, profileName, profile.backlightKeyStuck.value)
        val endTag = BacklightComponent.TAG
        val endWriter = Logger.logWriter
        if (endWriter != null && Logger.level <= Logger.Level.DEBUG) {
            endWriter(endTag, "end - saveRcuSettings", null, null, null)
        }
    }
}
