/*
 * Serializable response that carries terms-of-use data, with its response type set by default to
 * the legal-information type.
 */
package app.commerce

import de.meldalio.tv.vod.model.ResponseType
import kotlinx.serialization.Serializable
import vod.output.ResourceBaseResponse

@Serializable
data class LegalInformationResponse(
    override val type: ResponseType = ResponseType.TypeLegalInformation,
    val termsOfUse: TermsOfUseData = TermsOfUseData()
) : ResourceBaseResponse
