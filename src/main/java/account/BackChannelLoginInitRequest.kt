/*
 * Carries the inputs for starting a back-channel login, where only clientId and scope are
 * required.
 */
package account

data class BackChannelLoginInitRequest(
    val clientId: String,
    val clientSecret: String? = null,
    val claims: String? = null,
    val scope: String
)
