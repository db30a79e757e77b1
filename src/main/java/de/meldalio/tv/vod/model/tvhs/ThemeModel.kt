/*
 * Holds a serializable theme of image, color and string key-value lists, plus an optional nested
 * menu theme, and looks up strings and image links by key.
 */
package de.meldalio.tv.vod.model.tvhs

import kotlinx.serialization.Serializable
import tvhs.model.StringResolver

@Serializable
data class ThemeModel(
    val menuTheme: ThemeModel? = null,
    val images: List<ThemeKeyValuePair> = emptyList(),
    val colors: List<ThemeKeyValuePair2> = emptyList(),
    val strings: List<ThemeKeyValuePair2> = emptyList()
): StringResolver {
    override fun resolve(key: String): String? {
        // The first entry with the key wins, so later duplicates are ignored, and a missing key
        // gives null.
        return strings.firstOrNull {
            it.key == key
        }?.value
    }

    fun getImageValue(key: String): String? {
        return images.firstOrNull {
            it.key == key
        }?.value?.href
    }
}
