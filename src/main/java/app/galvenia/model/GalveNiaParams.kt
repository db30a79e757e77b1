/*
 * Collects the inputs for a token request and turns them into name/value pairs. The scope defaults
 * to TokenScope.TvHubs and the grant type to GalveNia.
 */
package app.galvenia.model

import de.meldalio.tv.galveNia.model.GalveNiaGrantType
import de.meldalio.tv.sam3.common.TokenScope

data class GalveNiaParams(val endpoint: String,
                          val clientId: String,
                          val clientSecret: String? = null,
                          val scope: TokenScope = TokenScope.TvHubs,
                          val token: String,
                          val grantType: GalveNiaGrantType = GalveNiaGrantType.GalveNia,
) {
    /**
     * A null clientSecret leaves its pair out. The scope value is the scope's own string followed
     * by one space and offline_access.
     */
    fun toFormParams() = listOfNotNull(
            "grant_type" to grantType.grant,
            "client_id" to clientId,
            clientSecret?.let { "client_secret" to it },
            "token" to token,
            "scope" to "${scope.scope} offline_access"
    )
}
