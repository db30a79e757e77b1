/*
 * Takes the data of a service result and casts it to AvailableTilesResponse. Any other
 * ResourceBaseResponse type makes the cast throw ClassCastException, which RxJava delivers as an
 * error to the stream.
 */
package de.meldalio.tv.vod.frontend

import io.reactivex.rxjava3.functions.Function
import meta.info.cache.ServiceResult
import tvhs.model.AvailableTilesResponse
import vod.output.ResourceBaseResponse

internal object TilesResponseCaster : Function<ServiceResult<ResourceBaseResponse>, AvailableTilesResponse> {
    override fun apply(t: ServiceResult<ResourceBaseResponse>): AvailableTilesResponse {
        return t.data as AvailableTilesResponse
    }
}
