/*
 * Serializable link with optional parameters; unlike the others, href is required and non-null.
 */
package vod.output

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding fails when href is missing, because it has no default.
 */
@Serializable
@SerialName("de.meldalio.tv.vod.model.ParameterizedOutputUrl")
data class ParameterizedOutputUrl(
    val parameters:String? =null,
    override val href: String,
    override val rel: String? = null
): EpgPageModel
