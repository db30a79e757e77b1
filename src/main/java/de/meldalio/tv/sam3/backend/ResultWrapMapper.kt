/*
 * Rx mapping step that rewraps the item of a user-info result into a Tuple1 through mapItem and
 * ResultWrapFunction; UserInfoMapper uses its single instance.
 */
package de.meldalio.tv.sam3.backend

import account.OpenIdUserInfo
import meta.info.cache.ServiceResult
import meta.info.cache.mapItem
import io.reactivex.rxjava3.functions.Function
import app.tuple.Tuple1

internal class ResultWrapMapper private constructor() : Function<ServiceResult<OpenIdUserInfo?>, ServiceResult<Tuple1<OpenIdUserInfo?>>> {
    override fun apply(result: ServiceResult<OpenIdUserInfo?>): ServiceResult<Tuple1<OpenIdUserInfo?>> {
        return result.mapItem(ResultWrapFunction.instance)
    }

    companion object {
        val INSTANCE: ResultWrapMapper = ResultWrapMapper()
    }
}
