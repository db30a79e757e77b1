/*
 * Picks the key mapping for the running device by testing each candidate's mapRule against a
 * "manufacturer:model" string.
 */
package keyevent

import app.hardware.AndroidDeviceIDs
import de.meldalio.android.compose.keyeventmgr.mapping.KeyEventSourceAmazon
import de.meldalio.android.compose.keyeventmgr.mapping.KeyEventSourceBase
import de.meldalio.android.compose.keyeventmgr.mapping.KeyEventSourceDefault
import de.meldalio.android.compose.keyeventmgr.mapping.KeyEventSourceGoogleAndroidSDK
import de.meldalio.android.compose.keyeventmgr.mapping.KeyEventSourceInnopia
import de.meldalio.android.compose.keyeventmgr.mapping.KeyEventSourcePhilips
import de.meldalio.android.compose.keyeventmgr.mapping.KeyEventSourceRemote
import de.meldalio.android.compose.keyeventmgr.mapping.KeyEventSourceSdmcOttG1
import de.meldalio.android.compose.keyeventmgr.mapping.KeyEventSourceSeiRobotics
import de.meldalio.android.compose.keyeventmgr.mapping.KeyEventSourceSkyworthDigital
import de.meldalio.android.compose.keyeventmgr.mapping.KeyEventSourceSony

object KeyEventSourceSelector {
    /**
     * Returns the first key event source whose mapping rule matches "manufacturer:model"
     * of the given device.
     */
    fun select(deviceIDs: AndroidDeviceIDs): KeyEventSourceBase {
        // Order is priority: the first matching rule wins, so more specific sources must come
        // before broader ones, with KeyEventSourceDefault tried last.
        val allSources = listOf<KeyEventSourceRemote>(
            KeyEventSourceSdmcOttG1(),
            KeyEventSourceGoogleAndroidSDK(),
            KeyEventSourcePhilips(),
            KeyEventSourceSony(),
            KeyEventSourceSkyworthDigital(),
            KeyEventSourceAmazon(),
            KeyEventSourceSeiRobotics(),
            KeyEventSourceInnopia(),
            KeyEventSourceDefault()
        )

        // For manufacturer "Acme" and model "X1" this yields "Acme:X1", which each rule is tested
        // against.
        val prop = "${deviceIDs.manufacturer}:${deviceIDs.model}"
        // first throws NoSuchElementException if no rule matches, and then
        // KeyEventManagerComponent's construction fails too.
        return allSources.first { source ->
            source.mapRule.matches(prop)
        }
    }
}
