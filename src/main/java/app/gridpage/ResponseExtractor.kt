package app.gridpage

import gridapi.GridResponse

import io.reactivex.rxjava3.functions.Function

import responses.ApiResponse

/**
 * Unwraps the body of the first grid page response.
 */
internal object ResponseExtractor : Function<ApiResponse<GridResponse>, GridResponse> {
    override fun apply(response: ApiResponse<GridResponse>): GridResponse = response.body
}
