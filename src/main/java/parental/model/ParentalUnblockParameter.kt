/*
 * Serializable unblock request with content or scenario, timeout, user action data and an
 * ignoreComfortFeature flag; construction fails when both strings are non-empty.
 */
package parental.model

import cache.BaseParams
import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@SerialName("de.meldalio.tv.pin.model.ParentalUnblockParameter")
data class ParentalUnblockParameter (
        val content: String? = null,
        val scenario: String? = null,
        val timeout: Long,
        val ignoreComfortFeature: Boolean = false,
        val userActionData: UserActionData,
        @Transient
        val createTime: Date? = null
    ) : BaseParams() {

    init {
        require(content.isNullOrEmpty() || scenario.isNullOrEmpty()) { "Either content or scenario must be specified!" }
    }

    /**
     * Null parts become "null" in the key; createTime is never serialized and decodes as null.
     */
    override val keyValue: String
        get() = content + scenario


}
