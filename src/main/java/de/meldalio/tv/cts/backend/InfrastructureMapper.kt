/*
 * Extracts the user token from a token response and discards the rest.
 */
package de.meldalio.tv.cts.backend

import cts.model.UserToken
import cts.model.UserTokenResponse

object InfrastructureMapper : (UserTokenResponse) -> UserToken {
    override fun invoke(it: UserTokenResponse): UserToken {
        return it.userToken
    }
}
