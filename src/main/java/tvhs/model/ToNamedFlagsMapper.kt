/*
 * Maps a personalization option subscription response to option/read-only pairs for the details
 * monitoring path.
 */
package tvhs.model

import io.reactivex.rxjava3.functions.Function
import meta.info.cache.ServiceResult
import vod.output.ResourceBaseResponse

internal object ToNamedFlagsMapper :
    Function<ServiceResult<ResourceBaseResponse>, List<Pair<String, Boolean>>> {

    /**
     * Entries whose option is null are dropped, so the output may be shorter than
     * extendedSubscriptions; other data types give an empty list.
     */
    @Suppress("FUNCTION_NAME")
    @SuppressWarnings("UndocumentedPublicFunction")
    override fun apply(response: ServiceResult<ResourceBaseResponse>): List<Pair<String, Boolean>> =
        when (val data = response.data) {
            is PersonalizationOptionSubscriptionResponse ->
                data.extendedSubscriptions.mapNotNull { s ->
                    s.option?.let {
                        it to s.readOnly
                    }
                }

            else ->
                emptyList()
        }
}
