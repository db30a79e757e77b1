/*
 * Holds the inputs for a check request and turns them into ordered name/value pairs. The grant
 * type defaults to DeviceToken, and the client secret is optional.
 */
package app.galvenia.model

import de.meldalio.tv.galveNia.model.GalveNiaGrantType

data class CheckGalveNiaParams(val endpoint: String,
                               val clientId: String,
                               val clientSecret: String? = null,
                               val grantType: GalveNiaGrantType = GalveNiaGrantType.DeviceToken,
                               val fingerprint: String
) {
    /**
     * listOfNotNull leaves out the client_secret pair when clientSecret is null, so the list holds
     * three pairs without a secret and four with one.
     */
    fun toFormParams() = listOfNotNull(
            "grant_type" to grantType.grant,
            "client_id" to clientId,
            clientSecret?.let { "client_secret" to it },
            "fingerprint" to fingerprint
    )
}
