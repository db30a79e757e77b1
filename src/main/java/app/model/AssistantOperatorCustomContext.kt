/*
 * Serializable request context for an assistant operator, with paging fields and content filters.
 * Every field is nullable; only channelMapId and partnerMapId lack defaults.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The explicit serial name keeps the encoded type name fixed even if this class moves packages.
 */
@Serializable
@SerialName("de.meldalio.garbelor.androidtv.services.types.AssistantOperatorCustomContext")
data class AssistantOperatorCustomContext(
    val platform: String? = null,
    val channelMapId: String?,
    val partnerMapId: String?,
    val size: Int? = null,
    val offset: Int? = null,

    val hideAgeRating: String? = null,
    val hideUnrated: Boolean? = null,
    val hideAdult: Boolean? = null,
    val kidsArea: Boolean? = null
)
