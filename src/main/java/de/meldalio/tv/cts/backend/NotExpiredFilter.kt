/*
 * Accepts a token result only when its data is not an empty response.
 */
package de.meldalio.tv.cts.backend

import io.reactivex.rxjava3.functions.Predicate
import cts.model.UserToken
import meta.info.cache.ServiceResult

object NotExpiredFilter : Predicate<ServiceResult<UserToken>> {
    override fun test(t: ServiceResult<UserToken>): Boolean {
        return !t.data.isEmptyResponse
    }
}
