/*
 * Key source for the pattern "Innopia". It adds raw numeric key codes to the remote mappings.
 */
package de.meldalio.android.compose.keyeventmgr.mapping

import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig

class KeyEventSourceInnopia() : KeyEventSourceRemote() {
    override val mapRule = Regex("Innopia")

    /**
     * With +, the right-hand map wins, so any of these codes already in mapRemote takes the value
     * given here. Codes 247 and 140 both give OPTION_KEY.
     */
    override val mapKeys: Map<Int, KeyCodeConfig> = mapRemote + mapOf(
        // "Innopia"
        245 to KeyCodeConfig.MAGENTA_KEY,
        243 to KeyCodeConfig.VOICE_KEY,
        247 to KeyCodeConfig.OPTION_KEY,
        140 to KeyCodeConfig.OPTION_KEY,
        251 to KeyCodeConfig.SEARCH_KEY,

        // "MTV" for Innopia:
        235 to KeyCodeConfig.MTV_FAVORITES_KEY,
        236 to KeyCodeConfig.MTV_INSTANT_RESTART_KEY,
        215 to KeyCodeConfig.MTV_PLUS_KEY,
    )
}
