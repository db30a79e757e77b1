/*
 * Maps a fetched service result to its theme channel subscription strings.
 */
package tvhs.model

import io.reactivex.rxjava3.functions.Function
import meta.info.cache.ServiceResult
import vod.output.ResourceBaseResponse

internal object ExtractStringsMapper :
    Function<ServiceResult<ResourceBaseResponse>, List<String>> {
    /**
     * Data of any other type yields an empty list, so a mismatched response still emits a value
     * downstream.
     */
    @Suppress("FUNCTION_NAME")
    @SuppressWarnings("UndocumentedPublicFunction")
    override fun apply(it: ServiceResult<ResourceBaseResponse>): List<String> =
        when (val data = it.data) {
            is ThemeChannelSubscriptionResponse ->
                data.subscriptions

            else ->
                emptyList()
        }
}
