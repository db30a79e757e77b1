package app.tv.teaser

import de.meldalio.tv.vod.model.tvhs.TeaserGridItem
import meta.info.cache.ServiceResult

internal object ResultUnwrapper {
    /**
     * The data may be null; it then becomes an empty teaser (no id), which callers treat as none.
     */
    fun unwrap(serviceResult: ServiceResult<TeaserGridItem?>): TeaserGridItem{
        return serviceResult.data ?: TeaserGridItem()
    }
}
