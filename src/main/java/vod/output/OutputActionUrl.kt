/*
 * Serializable link that carries an optional action and a parameters string alongside href and
 * rel.
 */
package vod.output

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * All four properties default to null and may be omitted.
 */
@Serializable
@SerialName("de.meldalio.tv.vod.model.OutputActionUrl")
data class OutputActionUrl(
    val action: String? =null,
    val parameters :String? =null,
    override val href: String? = null,
    override val rel: String? = null
):EpgPageModel
