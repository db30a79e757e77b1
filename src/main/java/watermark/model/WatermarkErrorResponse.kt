package watermark.model

import kotlinx.serialization.Serializable

/**
 * The error body the watermark backend sends with a failed status.
 */
@Serializable
data class WatermarkErrorResponse(
    val errorMessage: String? = null,
    val code: Int? = null
)
