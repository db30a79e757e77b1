/*
 * Serializable parameter naming content or scenario with a timeout; construction fails only when
 * both strings are non-empty.
 */
package parental.model

import cache.BaseParams
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.meldalio.tv.pin.model.ParentalBlockingStatusParameter")
data class ParentalBlockingStatusParameter (
        val content: String? = null,
        val scenario: String? = null,
        val timeout: Long
) : BaseParams() {

    init {
        require(content.isNullOrEmpty() || scenario.isNullOrEmpty()) { "Either content or scenario must be specified!" }
    }

    /**
     * Nulls concatenate as the text "null", so content "a" with no scenario yields "anull".
     */
    override val keyValue: String
        get() = content + scenario


}
