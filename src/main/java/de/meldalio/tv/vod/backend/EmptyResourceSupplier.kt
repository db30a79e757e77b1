/*
 * Supplies a single empty login result typed as mapping ids, which ResourceSupplier uses as the
 * token stream's alternate. The instance property separately yields EmptyResponse.
 */
package de.meldalio.tv.vod.backend

import io.reactivex.rxjava3.core.Observable
import meta.info.cache.ServiceResult
import account.LoginResult
import account.MappingIds
import vod.output.EmptyResponse
import vod.output.ResourceBaseResponse

internal object EmptyResourceSupplier : () -> Observable<ServiceResult<MappingIds>> {
    override fun invoke(): Observable<ServiceResult<MappingIds>> =
        Observable.just(ServiceResult(LoginResult.empty()))

    val instance: () -> ResourceBaseResponse = { EmptyResponse }
}
