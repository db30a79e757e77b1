/*
 * Serializable intent target made of a pathname and a fromUi flag.
 */
package app.tvbox.systeminfo

import kotlinx.serialization.Required
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The pathname must be present when decoding; fromUi may be omitted and then reads as false.
 */
@Serializable
@SerialName("de.meldalio.app.tv.pages.settings.subviews.tvbox.UpdaterManualIntent")
data class UpdaterManualIntent(
    @Required
    val pathname: String = "/appcore/updatermanual",
    val fromUi: Boolean = false
)
