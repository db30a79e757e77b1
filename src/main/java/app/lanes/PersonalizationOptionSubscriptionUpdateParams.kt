/*
 * Holds the URL and VoDActionType for updatePersonalizationOption as a SubscriptionUpdateParams
 * subtype. Equality, hashing and toString are hand-written over both fields in data-class style.
 */
package app.lanes

import de.meldalio.tv.vod.common.VoDActionType

class PersonalizationOptionSubscriptionUpdateParams(val url: String, val actionType: VoDActionType) : SubscriptionUpdateParams() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A ThemeChannelSubscriptionUpdateParams with the same URL and action is never equal,
        // because this type check fails first.
        if (other !is PersonalizationOptionSubscriptionUpdateParams) return false

        if (url != other.url) return false
        if (actionType != other.actionType) return false

        return true
    }

    override fun hashCode(): Int {
        var result = url.hashCode()
        result = 31 * result + actionType.hashCode()
        return result
    }

    override fun toString(): String {
        return "PersonalizationOptionSubscriptionUpdateParams(url=$url, actionType=$actionType)"
    }
}
