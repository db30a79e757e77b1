/*
 * Serializable person details where every field has a default: type falls back to "Person", roles
 * to an empty list, and the rest to null.
 */
package de.meldalio.tv.vod.model.tvhs

import kotlinx.serialization.Serializable
import vod.output.Link

@Serializable
data class PersonDetailsContent(
    val id: String? = null,
    val type: String = "Person",
    val fullName: String? = null,
    val roles: List<String> = emptyList(),
    val image: ImageLink? = null,
    val filmographyLink: Link? = null,
)
