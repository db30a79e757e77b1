/*
 * Looks up a theme color by key and parses its hex value, for both DetailsTheme and ThemeModel.
 */
package app.tv.teaser

import app.channel2.parseHexColor
import androidx.compose.ui.graphics.Color as BackgroundStyle
import de.meldalio.tv.vod.model.tvhs.DetailsTheme
import de.meldalio.tv.vod.model.tvhs.ThemeModel

fun DetailsTheme.findImage(key: String): BackgroundStyle? {
    // The first entry with a matching key wins. A null list, a missing key or a null value yields
    // null.
    return this.colors?.firstOrNull { it.key == key }
        ?.value
        ?.let { parseHexColor(it) }
}

fun ThemeModel.findImageIn(key: String): BackgroundStyle? {
    return this.colors.firstOrNull { it.key == key }
        ?.value
        ?.let { parseHexColor(it) }
}
