package app.tv.teaser

import de.meldalio.tv.vod.model.tvhs.TeaserGridItem
import meta.info.cache.ServiceResult

internal object ResultUnwrapper {
    /**
     * The data may be null, and it is passed through unchanged.
     */
    fun unwrap(serviceResult: ServiceResult<TeaserGridItem>): TeaserGridItem?{
        return serviceResult.data
    }
}
