/*
 * Serializable record holding one layer's id and its text content.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.meldalio.garbelor.androidtv.services.types.VoiceLayer")
data class VoiceLayer (val layerId: String, val content: String)
