/*
 * Key source for the pattern "SEI Robotics". It adds the same raw-code entries as
 * KeyEventSourceInnopia to the remote mappings.
 */
package de.meldalio.android.compose.keyeventmgr.mapping

import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig

class KeyEventSourceSeiRobotics() : KeyEventSourceRemote() {
    override val mapRule = Regex("SEI Robotics")

    /**
     * As in the Innopia table, codes 247 and 140 both give OPTION_KEY. The two tables are separate
     * copies.
     */
    override val mapKeys: Map<Int, KeyCodeConfig> = mapRemote + mapOf(
        // "SEI Robotics"
        245 to KeyCodeConfig.MAGENTA_KEY,
        243 to KeyCodeConfig.VOICE_KEY,
        247 to KeyCodeConfig.OPTION_KEY,
        140 to KeyCodeConfig.OPTION_KEY,
        251 to KeyCodeConfig.SEARCH_KEY,

        235 to KeyCodeConfig.MTV_FAVORITES_KEY,
        236 to KeyCodeConfig.MTV_INSTANT_RESTART_KEY,
        215 to KeyCodeConfig.MTV_PLUS_KEY,
    )
}
