/*
 * Models the last tutorial page as a serializable value. Every field maps to a key of the same
 * name and has a default, so missing keys still decode. It hands its page link to HasDetails and
 * compares, hashes and prints by all five fields.
 */
package de.meldalio.tv.vod.model.tvhs

import de.meldalio.tv.vod.model.OutputUrl
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import tvhs.model.HasDetails

@Serializable
class TutorialFinishPage(
    @SerialName("pageType") val pageType: TutorialPageType = TutorialPageType.TutorialFinishPage,
    @SerialName("pageLink") val pageLink: OutputUrl? = null,
    @SerialName("nextSectionText") val nextSectionText: String? = null,
    @SerialName("finishText") val finishText: String? = null,
    @SerialName("gotoSectionOnFinish") val gotoSectionOnFinish: Int? = null
) : HasDetails {
    /**
     * Returns the page link, or null when none was decoded.
     */
    override fun getDetails(): OutputUrl? = pageLink

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TutorialFinishPage) return false
        if (pageType != other.pageType) return false
        if (pageLink != other.pageLink) return false
        if (nextSectionText != other.nextSectionText) return false
        if (finishText != other.finishText) return false
        if (gotoSectionOnFinish != other.gotoSectionOnFinish) return false
        return true
    }

    /**
     * Uses the same fields that equals checks, so equal pages hash alike. A null field adds 0, so
     * with only pageType set the result is pageType.hashCode() times 31 to the fourth, wrapping on
     * Int overflow.
     */
    override fun hashCode(): Int {
        var result = pageType.hashCode()
        result = 31 * result + (pageLink?.hashCode() ?: 0)
        result = 31 * result + (nextSectionText?.hashCode() ?: 0)
        result = 31 * result + (finishText?.hashCode() ?: 0)
        result = 31 * result + (gotoSectionOnFinish?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "TutorialFinishPage(pageType=$pageType, pageLink=$pageLink, nextSectionText=$nextSectionText, finishText=$finishText, gotoSectionOnFinish=$gotoSectionOnFinish)"
    }
}
