/*
 * Maps a service result to its ResourceBaseResponse payload and drops the surrounding wrapper, so
 * later operators see only the response.
 */
package de.meldalio.tv.vod.frontend

import io.reactivex.rxjava3.functions.Function
import meta.info.cache.ServiceResult
import vod.output.ResourceBaseResponse

internal object AvailableTilesUnwrapper : Function<ServiceResult<ResourceBaseResponse>, ResourceBaseResponse> {
    override fun apply(t: ServiceResult<ResourceBaseResponse>) = t.data
}
