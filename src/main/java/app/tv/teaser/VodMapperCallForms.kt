package app.tv.teaser

import android.content.Context
import app.channel2.getEpisodeDescription
import app.channel2.getRatingLabel
import app.channel2.getRatingText
import app.text.getFormattedString
import app.ui.paragraph.ParagraphContent
import app.ui.paragraph.toParagraphRow
import de.meldalio.android.compose.ui.molecules.Metadata
import de.meldalio.tv.vod.model.tvhs.PartnerInfos

// The static call forms the VOD mappers (VodMapper) use of the tree's formatters.

internal fun getRatingText(context: Context, rating: Int?) = context.getRatingText(rating)

internal fun getRatingLabel(context: Context, rating: String?) = context.getRatingLabel(rating)

internal fun getEpisodeDescription(context: Context, seasonNumber: Int?, episodeNumber: Int?) =
    context.getEpisodeDescription(seasonNumber, episodeNumber)

internal fun getFormattedString(context: Context, id: Int, vararg args: Any?): String = context.getFormattedString(id, *args)

internal fun toParagraphRow(key: String, value: String): ParagraphContent.ParagraphRow = key.toParagraphRow(value)

internal fun Metadata.Constants.maxSoundQuality(qualities: List<Metadata.Constants.SoundQuality>) = qualities.maxSoundQuality()

internal fun Metadata.Constants.maxVideoQuality(qualities: List<Metadata.Constants.VideoQuality>) = qualities.maxVideoQuality()

/** A partner no longer valid (its own flag). */
internal val PartnerInfos.isExpiredPartner: Boolean get() = isExpired
