/*
 * Unwraps the settings value from a service result, feeding the settings updates combined with
 * each grid response.
 */
package app.gridpage

import io.reactivex.rxjava3.functions.Function

import meta.info.cache.ServiceResult as ApiResult

import app.user.ItemIndex as GridSettings

internal object ResultExtractor : Function<ApiResult<GridSettings>, GridSettings> {
    override fun apply(result: ApiResult<GridSettings>): GridSettings = result.value
}
