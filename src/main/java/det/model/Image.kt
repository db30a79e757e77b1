/*
 * Serializable image reference that carries only a URL, with a fixed serial name set apart from
 * its package.
 */
package det.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.meldalio.tv.det.model.Image")
data class Image(val url: String)
