/*
 * Models an ordinary tutorial page with previous and next button texts as a serializable value
 * whose fields take defaults when their keys are missing. Like the finish page, it returns its
 * link through HasDetails and bases equality, hashing and printing on all four fields.
 */
package de.meldalio.tv.vod.model.tvhs

import de.meldalio.tv.vod.model.OutputUrl
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import tvhs.model.HasDetails

@Serializable
class TutorialFtuPage(
    @SerialName("pageType") val pageType: TutorialPageType = TutorialPageType.TutorialPage,
    @SerialName("pageLink") val pageLink: OutputUrl? = null,
    @SerialName("prevButtonText") val prevButtonText: String? = null,
    @SerialName("nextButtonText") val nextButtonText: String? = null
) : HasDetails {
    /**
     * Null when no link was given.
     */
    override fun getDetails(): OutputUrl? = pageLink

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TutorialFtuPage) return false
        if (pageType != other.pageType) return false
        if (pageLink != other.pageLink) return false
        if (prevButtonText != other.prevButtonText) return false
        if (nextButtonText != other.nextButtonText) return false
        return true
    }

    /**
     * Combines the four fields that equals compares. With only pageType set, the result is
     * pageType.hashCode() times 31 cubed.
     */
    override fun hashCode(): Int {
        var result = pageType.hashCode()
        result = 31 * result + (pageLink?.hashCode() ?: 0)
        result = 31 * result + (prevButtonText?.hashCode() ?: 0)
        result = 31 * result + (nextButtonText?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "TutorialFtuPage(pageType=$pageType, pageLink=$pageLink, prevButtonText=$prevButtonText, nextButtonText=$nextButtonText)"
    }
}
