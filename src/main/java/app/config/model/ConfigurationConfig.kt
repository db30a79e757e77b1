/*
 * Serializable configuration holding bootstrap, error-message and manifest URLs, their offline
 * counterparts, and a list of online checks.
 */
package app.config.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.meldalio.configuration.model.ConfigurationConfig")
data class ConfigurationConfig(
    val bootstrapAppName: String,
    val dcmBootstrapUrl: String,
    val dcmErrorMessagesUrl: String,
    val dcmManifestUrl: String,
    val dcmOfflineBootstrap: String,
    val dcmOfflineErrorMessages: String,
    val dcmOfflineManifest: String,
    val onlineChecks: List<OnlineCheck>
) {
    /**
     * The empty companion lets extensions attach to the type.
     */
    companion object
}
