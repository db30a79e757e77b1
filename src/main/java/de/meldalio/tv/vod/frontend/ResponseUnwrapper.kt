package de.meldalio.tv.vod.frontend

import io.reactivex.rxjava3.functions.Function
import de.meldalio.tv.vod.model.cpds.ProductSuggestionsV2
import meta.info.cache.ServiceResult

internal object ResponseUnwrapper : Function<ServiceResult<ProductSuggestionsV2>, ProductSuggestionsV2> {

    /**
     * Only the payload is passed on; the surrounding ServiceResult is dropped.
     */
    override fun apply(response: ServiceResult<ProductSuggestionsV2>) = response.data
}
