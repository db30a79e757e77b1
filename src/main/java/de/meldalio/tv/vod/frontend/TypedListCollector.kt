/*
 * Combines a list of service results into one result whose data holds only the VodDetailsResponse
 * payloads, in their original order.
 */
package de.meldalio.tv.vod.frontend

import io.reactivex.rxjava3.functions.Function
import meta.info.cache.ServiceResult
import meta.info.cache.mergeMetaInfoFrom
import de.meldalio.tv.vod.model.tvhs.VodDetailsResponse
import vod.output.ResourceBaseResponse

/**
 * Extracts and packages typed items from an SR.
 */
internal object TypedListCollector :
    Function<List<ServiceResult<ResourceBaseResponse>>, ServiceResult<List<VodDetailsResponse>>> {
    override fun apply(t: List<ServiceResult<ResourceBaseResponse>>):
            ServiceResult<List<VodDetailsResponse>> {
        // Other payload types are dropped before both the mapping and the meta info merge, so the
        // safe cast never yields null. For example, [A details, other, B details] gives data [A,
        // B], with meta info merged from those two results.
        val instances = t.filter { it.data is VodDetailsResponse }
        return ServiceResult(
            data = instances.mapNotNull { it.data as? VodDetailsResponse },
            serviceData = instances.mergeMetaInfoFrom()
        )
    }

}
