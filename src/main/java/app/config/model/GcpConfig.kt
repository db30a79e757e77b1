/*
 * Serializable endpoint, credentials and scope, with the serial name fixed by the annotation.
 */
package app.config.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.meldalio.configuration.model.GcpConfig")
data class GcpConfig(
    val endpoint: String,
    val user: String,
    val password: String,
    val scope: String
) {
    companion object
}
