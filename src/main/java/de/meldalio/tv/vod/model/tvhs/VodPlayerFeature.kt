/*
 * Carries an optional child protection level for the VOD player, null when the field is absent.
 */
package de.meldalio.tv.vod.model.tvhs

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class VodPlayerFeature(
        @SerialName("childProtectionLevel")
        val childProtectionLevel: Int? = null) {
}
