/*
 * Serializable wrapper that nests one UpdaterIntentMessage under a payload field, with a fixed
 * serial name.
 */
package app.tvbox.systeminfo

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.meldalio.app.tv.pages.settings.subviews.tvbox.UpdaterAdbPayloadMessage")
data class UpdaterAdbPayloadMessage(
    val payload: UpdaterIntentMessage
)
