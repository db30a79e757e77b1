/*
 * Serializable screen description: path, name, offered menus and settings targets.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so decoding accepts input that leaves any field out.
 */
@Serializable
@SerialName("de.meldalio.garbelor.androidtv.services.types.VoiceScreen")
data class VoiceScreen (
    val path: String? = null,
    val availableMenus: List<VoiceMenu>? = null,
    val screenName: String? = null,
    val settingsTargets: List<String>? = null
)
