package watermark.model

import kotlinx.serialization.Serializable

/**
 * The watermark blob request: the WSI whose blob is asked for.
 */
@Serializable
data class WatermarkBlobParameters(val wsi: String)
