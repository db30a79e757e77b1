package app.gridpage

import gridapi.GridResponse

import io.reactivex.rxjava3.functions.Function

import responses.ApiResponse

/**
 * Unwraps the body of a previous-page response in the paging loop.
 */
internal object PrevResponseMapper : Function<ApiResponse<GridResponse>, GridResponse> {
    override fun apply(response: ApiResponse<GridResponse>): GridResponse = response.body
}
