/*
 * Serializable link that adds an optional method to its href and rel.
 */
package vod.output

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so any of them may be absent.
 */
@Serializable
@SerialName("de.meldalio.tv.vod.model.MethodOutputUrl")
data class MethodOutputUrl(
    val method:String? =null,
    override val href : String? = null,
    override val rel: String? = null
):EpgPageModel
