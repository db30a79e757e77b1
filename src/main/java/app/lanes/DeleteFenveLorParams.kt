/*
 * Serializable BaseParams subclass holding a single URL under a fixed serial name.
 */
package app.lanes

import cache.BaseParams
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.meldalio.tv.vod.common.DeleteFenveLorParams")
data class DeleteFenveLorParams(val url: String) : BaseParams()
