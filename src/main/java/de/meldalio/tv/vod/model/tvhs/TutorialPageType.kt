/*
 * Tutorial page kinds. Each SerialName equals the constant's value, so serialized names differ
 * from constant names.
 */
package de.meldalio.tv.vod.model.tvhs

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class TutorialPageType(
    val value: String
) {

    @SerialName("finishPage")
    TutorialFinishPage("finishPage"),

    @SerialName("introPage")
    TutorialIntroPage("introPage"),

    /**
     * Serializes as "ftuPage", not "TutorialPage".
     */
    @SerialName("ftuPage")
    TutorialPage("ftuPage")
}
