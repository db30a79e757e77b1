/*
 * Serializable settings: credentials and login methods plus Sam3Client entries keyed by string.
 */
package app.config.model

import de.meldalio.configuration.model.LoginMethods
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name, not this package, identifies the class in serialized data.
 */
@Serializable
@SerialName("de.meldalio.configuration.model.Sam3Config")
data class Sam3Config(
    val clientID: String,
    val loginMethods: List<LoginMethods>,
    val username: String,
    val password: String,
    val clients: Map<String, Sam3Client>
)
