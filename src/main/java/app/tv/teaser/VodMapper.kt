/*
 * Turns a VodDetail into detail-page and preview UI models. overviewSection and detailSection
 * build the critique and detail-information sections. toPreviewItem combines a formatted title, a
 * description and the metadata from toMetadata, which gets its subtitle parts from getSubtitle. An
 * empty activePartner gives a partner-neutral view: all logos are fully opaque, no sound or video
 * quality is set, and the subtitle uses generic labels. Empty lists become null through
 * nullIfEmpty, so listOfNotNull drops their rows.
 */
package app.tv.teaser

import android.content.Context
import app.channel2.getEpisodeDescription
import app.channel2.getRatingLabel
import app.channel2.getRatingText
import app.collections.nullIfEmpty
import app.datetime.formatLongResource
import app.datetime.formatRelativeDateTime
import app.indicator.PartnerLogoItem
import app.text.getFormattedString
import app.text.getString2
import app.ui.paragraph.toParagraphRow
import de.meldalio.android.compose.ui.molecules.Metadata
import de.meldalio.android.compose.ui.molecules.preview.Previews
import de.meldalio.android.compose.ui.molecules.soundQualityOf
import de.meldalio.tv.vod.model.tvhs.VodDetail
import de.meldalio.tv.vod.model.tvhs.VodDetailsType
import detailpage.DetailPageItem.DetailPageCritiquesItem
import detailpage.DetailPageItem.DetailPageDetailInformationItem

/**
 * Only the first review is read. If there are no reviews, or the first has no article, no critique
 * section is returned.
 */
internal fun VodDetail.overviewSection(context: Context): DetailPageCritiquesItem? =
    this.reviews.firstOrNull()?.let { review ->
        review.article?.let { DetailPageCritiquesItem(authorName = getString2(context, app.navigation.R.string.critique_author), text = it) }
    }

internal fun VodDetail.detailSection(context: Context): DetailPageDetailInformationItem {
    val genres = this.genres.nullIfEmpty()
    // Qualities that toVideoQuality cannot map are dropped. The rest are sorted highest priority
    // first and shown by their short name. If none remain, the value is null and the quality row
    // is omitted.
    val qualities = videoQualities.mapNotNull { it.toVideoQuality() }.sortedByDescending { it.priority }.map { getString2(context, it.displayNameShort) }.nullIfEmpty()
    val rating = getRatingText(context, childProtectionLevel)
    val releaseYear = yearFrom?.toString()

    // Rows keep this fixed order, and each is left out when its source value is null or empty.
    return DetailPageDetailInformationItem(
        headline = getString2(context, app.navigation.R.string.detail_information_headline),
        elements =
        listOfNotNull(
            runtime?.let { toParagraphRow(getString2(context, app.navigation.R.string.detail_runtime), it.formatLongResource(context)) },
            genres?.let { toParagraphRow(getString2(context, app.navigation.R.string.detail_genre), it.joinToString(", ")) },
            qualities?.let {
                // Video names are joined by commas, then audio qualities follow after " | ". For
                // example, video [HD, SD] with audio [Stereo] gives "HD, SD | Stereo", and with no
                // audio qualities it gives only "HD, SD". Audio is shown only inside this row, so
                // it does not appear when no video quality is left.
                toParagraphRow(
                    getString2(context, app.navigation.R.string.detail_quality),
                    listOfNotNull(it.joinToString(", "), audioQualities.nullIfEmpty()?.joinToString(", ")).joinToString(separator = " | ")
                )
            },
            rating?.let { toParagraphRow(getString2(context, app.navigation.R.string.detail_rating), it) },
            originalTitle?.let { toParagraphRow(getString2(context, app.navigation.R.string.detail_original_title), it) },
            audioLanguages.nullIfEmpty()?.let { toParagraphRow(getString2(context, app.navigation.R.string.detail_audio_languages), it.joinToString(", ")) },
            subtitleLanguages.nullIfEmpty()?.let { toParagraphRow(getString2(context, app.navigation.R.string.detail_subtitle_languages), it.joinToString(", ")) },
            releaseYear?.let { toParagraphRow(getString2(context, app.navigation.R.string.detail_release_year), it) },
            countries.nullIfEmpty()?.let { toParagraphRow(getString2(context, app.navigation.R.string.detail_countries), it.joinToString(", ")) },
            copyright?.let { toParagraphRow(getString2(context, app.navigation.R.string.detail_copyright), it) }
        )
    )
}

internal fun VodDetail.toPreviewItem(activePartner: String, numSubItems: Int?, context: Context): Previews.PreviewState.DetailPage =
    Previews.PreviewState.DetailPage(
        partnerLogoUrls = this.partners.filterNot { it.isExpiredPartner }.mapNotNull { partner ->
            (partner.partnerLogoVariableWidth?.href ?: partner.partnerLogo?.href)?.let {
                // Every partner other than the active one is dimmed to 0.4 alpha. With no active
                // partner, all logos stay at 1. Partners without either logo href are skipped.
                PartnerLogoItem(it, if (activePartner.isNullOrEmpty() || activePartner == partner.partnerId) 1f else 0.4f)
            }
        },
        title = formatTitle(
            context,
            this.type,
            this.seriesTitle,
            this.title,
            when (this.type) {
                // A season passes its season number and an episode passes its episode number to
                // formatTitle. Every other type passes null.
                VodDetailsType.SEASON -> this.seasonNumber
                VodDetailsType.EPISODE -> this.episodeNumber
                else -> null
            },
            true
        ),
        description = displayDescription ?: context.getString(app.navigation.R.string.no_description),
        metadata = this.toMetadata(activePartner, numSubItems, context)
    )

internal fun VodDetail.getPosterUrl(): String? = this.image?.href

/**
 * Sound and video quality use the active partner's lists, falling back to the item-wide lists when
 * that partner is not found or lists none. The community rating is clamped to 0..5, so 6.2 becomes
 * 5 and -1 becomes 0.
 */
fun VodDetail.toMetadata(activePartner: String, numSubItems: Int?, context: Context): Metadata.MetadataItem =
    Metadata.MetadataItem(
        batchText = null,
        null,
        metadata = getSubtitle(activePartner, numSubItems, context),
        // Audio quality
        soundQuality = if (activePartner.isNullOrEmpty()) {
            null
        } else {
            // Only qualities that soundQualityOf can map reach maxSoundQuality.
            Metadata.Constants.maxSoundQuality(
                activePartner.let { p ->
                    partners.find { it.partnerId == p }?.audioQualities.nullIfEmpty() ?: audioQualities
                }.mapNotNull { it.soundQualityOf() }
            )
        },
        // Video quality
        videoQuality = if (activePartner.isNullOrEmpty()) {
            null
        } else {
            Metadata.Constants.maxVideoQuality(
                activePartner.let { p ->
                    partners.find { it.partnerId == p }?.videoQualities.nullIfEmpty() ?: videoQualities
                }.mapNotNull { it.toVideoQuality() }
            )
        },
        rating = communityRatingStars?.coerceIn(0f, 5f)
    )

/**
 * This resolves to the same image href as getPosterUrl.
 */
fun VodDetail.getBackdropUrl(): String? = this.image?.href

/**
 * The parts are, in order: a type-specific label or count, the active partner's airtime, runtime,
 * start year, main genre (or the first genre), and an age label. Null parts are dropped. The age
 * label is skipped when childProtectionLevel is null or negative.
 */
private fun VodDetail.getSubtitle(activePartner: String, numSubItems: Int?, context: Context): List<String> {
    // A count of zero sub items is treated as unknown
    val subItems = numSubItems?.takeIf { it != 0 }
    val produced = episodesProduced
    return listOfNotNull(
        when (this.type) {
            VodDetailsType.SERIES ->
                when {
                    activePartner.isNullOrEmpty() -> getString2(context, app.navigation.R.string.series_label)
                    // The season_count plural gets subItems as both the quantity and the format
                    // argument.
                    subItems != null -> context.resources.getQuantityString(
                        app.navigation.R.plurals.season_count,
                        subItems,
                        subItems
                    )
                    else -> null
                }
            VodDetailsType.SEASON ->
                when {
                    // Without episodesProduced, a season falls back to the sub-item count. If that
                    // count is also missing, the season shows no count.
                    produced == null ->
                        if (subItems != null) {
                            context.resources.getQuantityString(app.navigation.R.plurals.episode_count, subItems, subItems)
                        } else {
                            null
                        }
                    // With no active partner, the produced total is shown even when a sub-item
                    // count is present.
                    activePartner.isNullOrEmpty() -> context.resources.getQuantityString(
                        app.navigation.R.plurals.episode_count,
                        produced,
                        produced
                    )
                    // For example, 4 available sub items of 10 produced pass (4, 10) to
                    // available_episodes_of_total.
                    subItems != null -> getFormattedString(context, app.navigation.R.string.available_episodes_of_total, subItems, produced)
                    else -> null
                }
            // Season and episode numbering is shown for an episode only when a partner is active.
            VodDetailsType.EPISODE -> if (activePartner.isNullOrEmpty()) {
                null
            } else {
                getEpisodeDescription(context, seasonNumber, episodeNumber)
            }
            else -> null
        },
        if (activePartner.isNullOrEmpty()) {
            null
        } else {
            // The airtime is shown only for the active partner. If that partner is absent or has
            // no airtime, the part is null.
            partners.find {
                it.partnerId == activePartner
            }?.airtime?.formatRelativeDateTime()
        },
        runtime?.formatLongResource(context),
        yearFrom?.toString(),
        mainGenre ?: genres.firstOrNull(),
        childProtectionLevel?.takeIf { it >= 0 }?.let { getRatingLabel(context, it.toString()) }
    )
}
