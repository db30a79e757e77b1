package app.detail.ltv

import io.reactivex.rxjava3.functions.Function
import meta.info.cache.ServiceResult
import vod.output.ResourceBaseResponse

/** Unwraps a service result to its resource response. */
internal object ResponseBodyExtractor : Function<ServiceResult<ResourceBaseResponse>, ResourceBaseResponse> {
    /**
     * Used as a mapping step; the result is not checked for errors or missing data before its data
     * is returned.
     */
    override fun apply(response: ServiceResult<ResourceBaseResponse>): ResourceBaseResponse =
        unwrapResponse(response)

    /** Returns the service data carried by the result. */
    internal fun unwrapResponse(response: ServiceResult<ResourceBaseResponse>): ResourceBaseResponse =
        response.data
}

/** A result's data, as the detail models unwrap their answers ([ResponseBodyExtractor.unwrapResponse] for a resource). */
internal fun <T> ServiceResult<T>.unwrapResponse(): T = data
