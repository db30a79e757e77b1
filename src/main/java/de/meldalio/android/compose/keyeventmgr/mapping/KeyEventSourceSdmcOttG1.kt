/*
 * Key source for the pattern "SDMC:OTT-G1". It adds raw codes 244, 245 and 246 to the remote
 * mappings as the guide, magenta and live keys.
 */
package de.meldalio.android.compose.keyeventmgr.mapping

import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig

class KeyEventSourceSdmcOttG1() : KeyEventSourceRemote() {
    override val mapRule = Regex("SDMC:OTT-G1")

    override val mapKeys: Map<Int, KeyCodeConfig> = mapRemote + mapOf(
        // "SDMC:OTT-G1"
        244 to KeyCodeConfig.GUIDE_KEY,
        245 to KeyCodeConfig.MAGENTA_KEY,
        246 to KeyCodeConfig.LIVE_KEY,
    )
}
