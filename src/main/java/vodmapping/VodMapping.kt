package vodmapping

import android.content.Context
import app.tv.teaser.formatTitle
import de.meldalio.android.compose.ui.molecules.Metadata
import de.meldalio.tv.vod.model.VoDVideoQuality
import de.meldalio.tv.vod.model.tvhs.VodDetailsType
import de.meldalio.tv.vod.model.tvhs.VodMetadata
import vod.toMetadataQuality

/**
 * The title the VOD player shows for [metadata]: an episode with its series and number ("Tatort - Episode 3 - Der
 * Fall"), anything else its title.
 */
fun formatTitle(metadata: VodMetadata, context: Context): String = formatTitle(
    context,
    if (metadata.episodeNumber != null) VodDetailsType.EPISODE else VodDetailsType.MOVIE,
    metadata.seriesTitle,
    metadata.displayTitle,
    metadata.episodeNumber,
    withSeriesTitle = true,
)

/** The quality badge of the player's metadata line for the quality played (none for qualities without a badge). */
fun metadataVideoQuality(quality: VoDVideoQuality): Metadata.Constants.VideoQuality? = quality.toMetadataQuality()
