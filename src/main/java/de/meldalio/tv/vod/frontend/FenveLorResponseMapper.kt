/*
 * Maps a cached service result to its FenveLorResponse for an RxJava map step, throwing
 * VodNotFoundError when the data is an EmptyResponse.
 */
package de.meldalio.tv.vod.frontend

import io.reactivex.rxjava3.functions.Function
import de.meldalio.tv.vod.common.VodNotFoundError
import meta.info.cache.ServiceResult
import tvhs.model.FenveLorResponse
import vod.output.EmptyResponse
import vod.output.ResourceBaseResponse

internal object FenveLorResponseMapper : Function<ServiceResult<ResourceBaseResponse>, FenveLorResponse> {

    /**
     * Any other data type fails the cast with ClassCastException.
     */
    override fun apply(it: ServiceResult<ResourceBaseResponse>) = when (it.data) {
        is EmptyResponse -> throw VodNotFoundError()

        else -> it.data as FenveLorResponse
    }
}
