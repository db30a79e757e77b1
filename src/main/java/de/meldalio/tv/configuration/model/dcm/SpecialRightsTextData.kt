/*
 * Optional title, description and article page text; any field missing from serialized input stays
 * null.
 */
package de.meldalio.tv.configuration.model.dcm

import kotlinx.serialization.Serializable

@Serializable
data class SpecialRightsTextData(
    val title: String? = null,
    val description: String? = null,
    val articlePage: String? = null
)
