/*
 * Pairs a service result's data with the lane held in the response given at construction, for use
 * as an RxJava map function.
 */
package app.channel2

import io.reactivex.rxjava3.functions.Function
import de.meldalio.tv.vod.model.tvhs.FallbackLaneResponse
import de.meldalio.tv.vod.model.tvhs.StructuredGridMetaLane
import vod.output.ResourceBaseResponse
import meta.info.cache.ServiceResult

/** Create a pair containing all required data */
internal class PairMapper(private val response : ResourceBaseResponse) : Function<ServiceResult<ResourceBaseResponse>, Pair<ResourceBaseResponse, StructuredGridMetaLane>> {
    override fun apply(it: ServiceResult<ResourceBaseResponse>): Pair<ResourceBaseResponse, StructuredGridMetaLane> {
        // Throws if that response is not a FallbackLaneResponse or if its lane is null; the
        // incoming result only supplies the first element.
        return it.data to (response as FallbackLaneResponse).content.lane!!
    }
}
