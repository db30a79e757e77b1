package app.tv.teaser

import android.content.Context
import app.navigation.ResourceIds
import app.text.getFormattedString
import de.meldalio.android.compose.ui.molecules.Metadata
import de.meldalio.tv.vod.model.VoDVideoQuality
import kotlin.text.RegexOption

private val dolbyRegex: Regex =
    Regex("dolby", RegexOption.IGNORE_CASE)

fun Float.formatSize(context: Context): String {
    return context.getFormattedString(ResourceIds.file_size_factor, this)
}

/**
 * Matches enum names exactly and case-sensitively against the quality's name. An unknown name yields
 * null.
 */
fun VoDVideoQuality.toVideoQuality(): Metadata.Constants.VideoQuality? {
    return Metadata.Constants.VideoQuality.entries.find { it.name == this.name }
}
