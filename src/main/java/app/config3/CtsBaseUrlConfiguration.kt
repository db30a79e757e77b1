/*
 * Holds serializable service base URLs; the PVR base stays private and is reachable only through
 * buildPvrUrl, which appends an account id.
 */
package app.config3

import cts.model.UserToken
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.meldalio.tv.configuration.model.frontend.CtsBaseUrlConfiguration")
data class CtsBaseUrlConfiguration(
    val accountBaseURL: String,
    val bookmarkBaseUrl: String,
    val consumerAccountsBaseUrl: String,
    val distributionRightsUrl: String,
    val licenseServiceUrl: String,
    val mediaSelectorBaseUrl: String,
    val programGuidBase: String,
    private val pvrBaseUrl: String,
    val userProfileBaseUrl: String,
) {
    /**
     * Joins the base and the account id with one slash; for example, base "pvr" and id "42" give
     * "pvr/42".
     */
    fun buildPvrUrl(infrastructure: UserToken): String {
        return "$pvrBaseUrl/${infrastructure.accountId}"
    }
}
