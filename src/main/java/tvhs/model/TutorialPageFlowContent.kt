/*
 * Serializable tutorial flow made of sections, an optional FTUExitDialog and an optional
 * MethodOutputUrl named setFTUPassedDate; every field has a default.
 */
package tvhs.model

import vod.output.MethodOutputUrl
import kotlinx.serialization.Serializable

@Serializable
data class TutorialPageFlowContent(val sections: List<TutorialSection> = listOf(),
                                   val exitDialog: FTUExitDialog? = null,
                                   val setFTUPassedDate: MethodOutputUrl? = null)
