/*
 * A serializable QR entry under a fixed serial name; url and label have no defaults.
 */
package app.config3

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.meldalio.tv.configuration.model.frontend.SatisfactionQRData")
data class SatisfactionQRData(
    val url: String,
    val label: String,
)
