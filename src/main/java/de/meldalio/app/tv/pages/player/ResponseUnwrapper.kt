/*
 * Maps a cached service result to the response it carries by returning its data field.
 */
package de.meldalio.app.tv.pages.player

import io.reactivex.rxjava3.functions.Function
import meta.info.cache.ServiceResult
import vod.output.ResourceBaseResponse

internal object ResponseUnwrapper : Function<ServiceResult<ResourceBaseResponse>, ResourceBaseResponse> {
    override fun apply(response: ServiceResult<ResourceBaseResponse>) = response.data
}
