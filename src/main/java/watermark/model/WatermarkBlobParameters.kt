package watermark.model

import cache.BaseParams
import kotlinx.serialization.Serializable

/**
 * The watermark blob request: the WSI whose blob is asked for (cached by its JSON, having no key).
 */
@Serializable
data class WatermarkBlobParameters(val wsi: String) : BaseParams()
