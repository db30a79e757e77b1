/*
 * Maps a resource service result to the type string nested in its response data.
 */
package de.meldalio.tv.vod.backend

import meta.info.cache.ServiceResult
import vod.output.ResourceBaseResponse

internal object ContentTypeSelector : (ServiceResult<ResourceBaseResponse>) -> String {
    override fun invoke(it: ServiceResult<ResourceBaseResponse>) = it.data.type.type
}
