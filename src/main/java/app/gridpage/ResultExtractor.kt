package app.gridpage

import io.reactivex.rxjava3.functions.Function

import responses.ApiResult

import settings.GridSettings

/**
 * Unwraps the settings value used for poster types in grid tiles.
 */
internal object ResultExtractor : Function<ApiResult<GridSettings>, GridSettings> {
    override fun apply(result: ApiResult<GridSettings>): GridSettings = result.value
}
