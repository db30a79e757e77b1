package watermark.model

import kotlinx.serialization.Serializable

/**
 * The watermark backend's answer: the signed blob of the WSI, Base64-encoded.
 */
@Serializable
data class WatermarkBlobResponse(val blob: String)
