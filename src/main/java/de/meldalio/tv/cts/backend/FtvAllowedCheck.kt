/*
 * Rejects a present user who is not TVOD-accessible by throwing CTSNotRegisteredError. Any other
 * result yields Unit.
 */
package de.meldalio.tv.cts.backend

import account.OpenIdUserInfo
import app.tuple.Tuple1
import de.meldalio.tv.cts.common.CTSNotRegisteredError
import io.reactivex.rxjava3.functions.Function
import meta.info.cache.ServiceResult

internal object FtvAllowedCheck : Function<ServiceResult<Tuple1<OpenIdUserInfo?>>, Unit> {
    override fun apply(userInfo: ServiceResult<Tuple1<OpenIdUserInfo?>>) {
        val value1Alias = userInfo.data.value1
        // A null user info passes the check, so only a known user can be rejected.
        if (value1Alias != null && !value1Alias.isTvodAccessible) {
            throw CTSNotRegisteredError("User is missing ftvAllowed(Migrated) flag")
        }
    }
}
