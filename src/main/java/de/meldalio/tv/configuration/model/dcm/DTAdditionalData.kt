/*
 * Serializable model with a sam3GetUserInfo string list that decodes as empty when the key is
 * missing.
 */
package de.meldalio.tv.configuration.model.dcm

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DTAdditionalData(
    @SerialName("sam3GetUserInfo")
    val sam3GetUserInfo: List<String> = emptyList(),

)
