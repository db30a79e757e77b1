/*
 * Defines a serializable response carrying two string lists, partners and packages, typed as the
 * instant-usage-partners response.
 */
package tvhs.model

import de.meldalio.tv.vod.model.ResponseType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import vod.output.ResourceBaseResponse

/**
 * Absent lists decode as empty, and the type field uses the JSON key \$type.
 */
@Serializable
@SerialName("de.meldalio.tv.vod.model.tvhs.InstantUsagePartnerResponse")
data class InstantUsagePartnerResponse(
    @SerialName(value = "\$type") override val type: ResponseType = ResponseType.TypeInstantUsagePartners,
    val partnerList: List<String> = emptyList(),
    val packageList: List<String> = emptyList()
): ResourceBaseResponse
