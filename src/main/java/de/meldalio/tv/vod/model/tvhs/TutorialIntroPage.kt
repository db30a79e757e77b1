/*
 * Serializable tutorial intro page whose page type defaults to the intro type and whose link and
 * button text are optional.
 */
package de.meldalio.tv.vod.model.tvhs

import tvhs.model.HasDetails
import de.meldalio.tv.vod.model.OutputUrl
import kotlinx.serialization.Serializable

@Serializable
data class TutorialIntroPage constructor(
    val pageType: TutorialPageType = TutorialPageType.TutorialIntroPage,
    val pageLink: OutputUrl? = null,
    val buttonText: String? = null,
) : HasDetails {
    /**
     * The page link is returned as the details, so a page decoded without a link has null details.
     */
    override fun getDetails(): OutputUrl? = pageLink

    companion object {

    }
}
