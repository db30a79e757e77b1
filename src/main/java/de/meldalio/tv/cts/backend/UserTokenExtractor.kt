/*
 * Mapper that takes the user token out of a token response, as used by CachedUserDataSupplier.
 */
package de.meldalio.tv.cts.backend

import cts.model.UserToken
import cts.model.UserTokenResponse

object UserTokenExtractor : (UserTokenResponse) -> UserToken {

    override fun invoke(it: UserTokenResponse): UserToken = it.userToken
}
