/*
 * Holds three account-related URLs as a serializable configuration model, built from the base
 * settings of a bootstrap.
 */
package app.config3

import de.meldalio.tv.configuration.model.dcm.Bootstrap
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.meldalio.tv.configuration.model.frontend.CtsBaseConfiguration")
data class CtsBaseConfiguration(
    val accountBaseURL: String,
    val consumerAccountsBaseUrl: String,
    val userLoginUrl: String
) : ConfigurationModel {

    companion object {
        fun fromBootstrap(bootstrap: Bootstrap): CtsBaseConfiguration {
            // Arguments are positional, so their order matters: the base settings' taaUrl fills
            // userLoginUrl, and accountBaseUrl fills accountBaseURL.
            return with(bootstrap.baseSettings) {
                CtsBaseConfiguration(
                    accountBaseUrl,
                    consumerAccountsBaseUrl,
                    taaUrl
                )
            }
        }
    }
}
