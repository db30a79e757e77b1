/*
 * Holds one person entry in a grid, with optional name parts, role, character name, and image and
 * details links; the type defaults to TypePerson.
 */
package de.meldalio.tv.vod.model.tvhs

import kotlinx.serialization.Serializable
import vod.output.Link
import tvhs.model.GridItem

/**
 * Every field has a default, so decoding accepts objects with any of these keys absent.
 */
@Serializable
data class PersonItem(
        override val type: GridItemType = GridItemType.TypePerson,
        val image: Link? = null,
        val lastName: String? = null,
        val middleName: String? = null,
        val firstName: String? = null,
        val title: String? = null,
        val fullName: String? = null,
        val id: String? = null,
        val role: String? = null,
        val characterName: String? = null,
        val details: Link? = null
) : GridItem {
    companion object
}
