/*
 * Serializable menu entry with a numeric id and a name.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.meldalio.garbelor.androidtv.services.types.VoiceMenu")
data class VoiceMenu (val menuId: Int, val menuName: String)
