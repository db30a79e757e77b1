/*
 * Key source for the pattern "SkyworthDigital". It adds raw codes for search, voice and option to
 * the remote mappings, with 247 and 140 both giving OPTION_KEY.
 */
package de.meldalio.android.compose.keyeventmgr.mapping

import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig

class KeyEventSourceSkyworthDigital() : KeyEventSourceRemote() {
    override val mapRule = Regex("SkyworthDigital")

    override val mapKeys: Map<Int, KeyCodeConfig> = mapRemote + mapOf(
        // "SkyworthDigital"
        251 to KeyCodeConfig.SEARCH_KEY,
        243 to KeyCodeConfig.VOICE_KEY,
        247 to KeyCodeConfig.OPTION_KEY,
        140 to KeyCodeConfig.OPTION_KEY,
    )
}
