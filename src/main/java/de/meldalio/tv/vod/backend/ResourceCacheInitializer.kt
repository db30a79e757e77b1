/*
 * Prepends a result holding EmptyResponse to a resource stream, so subscribers receive that
 * placeholder before any real response arrives.
 */
package de.meldalio.tv.vod.backend

import io.reactivex.rxjava3.core.Observable
import meta.info.cache.ServiceResult
import vod.output.EmptyResponse
import vod.output.ResourceBaseResponse

internal object ResourceCacheInitializer :
    (Observable<ServiceResult<ResourceBaseResponse>>) -> Observable<ServiceResult<ResourceBaseResponse>> {
    override fun invoke(cache: Observable<ServiceResult<ResourceBaseResponse>>) =
        cache.startWithItem(ServiceResult(EmptyResponse))
}
