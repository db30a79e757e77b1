/*
 * Serializable holder for optional terms-of-use texts (link text, headline and body), each null
 * when absent.
 */
package app.commerce

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.meldalio.tv.vod.model.cpds.TermsOfUseData")
data class TermsOfUseData(
    val linkText: String? = null,
    val headline: String? = null,
    val body: String? = null
)
