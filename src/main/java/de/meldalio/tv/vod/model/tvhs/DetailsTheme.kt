/*
 * Holds serializable theme settings for a details view, with every field optional, and looks up
 * strings and image links by key in its key-value lists.
 */
package de.meldalio.tv.vod.model.tvhs

import tvhs.model.StringResolver
import vod.output.Link
import kotlinx.serialization.Serializable

@Serializable
data class DetailsTheme(
    val controls: Link? = null,
    val backgroundImage: Link? = null,
    val backgroundOverlay: Link? = null,
    val fontColor: String? = null,
    val overlay: Link? = null,
    val menu: DetailsMenuTheme? = null,
    val menuTheme: ThemeModel? = null,
    val images: List<ThemeKeyValuePair>? = null,
    val colors: List<ThemeKeyValuePair2>? = null,
    val strings: List<ThemeKeyValuePair2>? = null,
): StringResolver {
    override fun resolve(key: String): String? {
        // The first match wins when keys repeat; the result is null when strings is absent or no
        // entry matches.
        return strings?.firstOrNull { it.key == key }?.value
    }

    fun getImageUrl(key: String): String? {
        // Yields the href of the matching entry's link.
        return images?.firstOrNull { it.key == key }?.value?.href
    }

    /** [getImageUrl] under the name the grid page calls it by. */
    fun image(key: String): String? = getImageUrl(key)
}
