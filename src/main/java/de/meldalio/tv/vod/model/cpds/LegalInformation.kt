/*
 * Serializable, optional link text and link target for legal information.
 */
package de.meldalio.tv.vod.model.cpds

import kotlinx.serialization.Serializable

@Serializable
data class LegalInformation(
    val linkText: String? = null,
    val href: String? = null,
)
