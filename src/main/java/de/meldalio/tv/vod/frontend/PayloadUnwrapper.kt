/*
 * Serves as a mapping function for RxJava operators: each incoming service result is reduced to
 * its data field, and its other fields are not passed downstream.
 */
package de.meldalio.tv.vod.frontend

import io.reactivex.rxjava3.functions.Function
import meta.info.cache.ServiceResult
import vod.output.ResourceBaseResponse

/**
 * Unwraps the payload from the service result.
 */
internal object PayloadUnwrapper : Function<ServiceResult<ResourceBaseResponse>, ResourceBaseResponse> {
    override fun apply(t: ServiceResult<ResourceBaseResponse>): ResourceBaseResponse {
        return t.data
    }
}
