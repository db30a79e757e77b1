/*
 * Unwraps the body of a service result holding a grid response; retrieveData uses it for each
 * previous-page fetch.
 */
package app.gridpage

import vod.output.ResourceBaseResponse as GridResponse

import io.reactivex.rxjava3.functions.Function

import meta.info.cache.ServiceResult as ApiResponse

internal object PrevResponseMapper : Function<ApiResponse<GridResponse>, GridResponse> {
    override fun apply(response: ApiResponse<GridResponse>): GridResponse = response.body
}
