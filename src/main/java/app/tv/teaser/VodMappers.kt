/*
 * Extension functions turn a VoD grid asset into UI models: a metadata item, mini and stage
 * preview states, and a content tile. The shared availability logic first checks for a future
 * partner validity date, then a future usable-from date or a known partner host, and shows a
 * countdown text for either. Otherwise it shows an availability icon for own or instantly usable
 * assets, or a price or partner-offer text. The image helpers select asset images by type, and
 * bestImageUrl chains them. mapToPreviews rebuilds its preview on every infrastructure emission,
 * while toTile works out its own countdown and icon without the availability helper.
 */
package app.tv.teaser

import android.content.Context
import app.channel2.getRatingLabel
import app.datetime.formatIntResource
import app.datetime.formatRelativeDateTime
import app.datetime.formatZonedDayMonth
import app.indicator.PartnerLogoItem
import app.lanes.VoDInfrastructure
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.DrawableIds
import app.navigation.ResourceIds
import app.navigation.layer.KeyFilter
import app.navigation.layer.Key as KeyWithLongPress
import app.navigation.layer.LayerScope
import app.text.getFormattedString
import app.text.getString2
import bbcode.FormattedText
import bbcode.appendBold
import cts.model.ExtendedBookmarkIndex
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.ui.background.Behavior
import de.meldalio.android.compose.ui.molecules.Metadata.MetadataItem
import de.meldalio.android.compose.ui.molecules.preview.Previews
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import de.meldalio.tv.vod.frontend.ApplicationClientVod
import de.meldalio.tv.vod.model.ImageTypeTVHS
import de.meldalio.tv.vod.model.Telemetry
import de.meldalio.tv.vod.model.tvhs.AssetGridItem
import de.meldalio.tv.vod.model.tvhs.VodDetailsType
import tvhs.model.GridItem
import io.reactivex.rxjava3.core.Observable
import java.time.Duration
import java.time.ZonedDateTime
import java.util.Locale

/**
 * Matches a title made of exactly four digits and nothing else: "2019" matches, but "2019 " and
 * "Season 2019" do not. Such titles are treated as season labels and suppress the production year.
 */
private val YEAR_PATTERN = Regex("^\\d\\d\\d\\d$")

/** Extracts the `PosterWide` image. */
fun AssetGridItem.backgroundImage(): String? =
    assetImages.firstOrNull { it.imageType == ImageTypeTVHS.PosterWide }?.href

/** Extracts the wide backdrop without a title overlay (`PosterWideNoTitle`). */
fun AssetGridItem.backgroundNoTitleImage(): String? =
    assetImages.firstOrNull { it.imageType == ImageTypeTVHS.PosterWideNoTitle }?.href

/**
 * Computes the availability info (countdown, icon or price text) of the asset
 * for the given partner; an empty [activePartner] matches all partners.
 */
private fun AssetGridItem.buildAvailabilityInfo(
    context: Context,
    activePartner: String,
    infrastructure: VoDInfrastructure,
): AvailabilityInfo {
    // An empty activePartner keeps every partner. A null partnerInfos leaves partners null, so
    // each value derived below becomes null or false and the function ends in a later branch.
    val partners = partnerInfos?.filter { activePartner == "" || it.partnerId == activePartner }
    // Ownership can only be checked for assets with a non-null id.
    val isMyMovie = id != null && infrastructure.containsMyMovie(id)
    // Whether a partner other than Videoload offers the asset
    val hasExternalPartner = partners?.any {
        // The lowercase comparison uses Locale.ROOT, so "VideoLoad" also counts as Videoload.
        // Partners with a null name never count as external.
        it.partnerName != null && it.partnerName?.lowercase(Locale.ROOT) != "videoload"
    } == true
    val hasInstantUsage = infrastructure.hasInstantUsagePartner(partners)
    // Rent prices win over buy prices, and zero or negative values are dropped before taking the
    // minimum. For example, rent values [0, 3.99, 2.99] give 2.99. If no positive rent price
    // exists, the lowest positive buy price is used.
    val price = partners?.mapNotNull { it.rentFromPrice }?.filter { it > 0f }?.minOrNull()
    val fallbackPrice = partners?.mapNotNull { it.buyFromPrice }?.filter { it > 0f }?.minOrNull()
    val lowestPrice = price ?: fallbackPrice
    val now = ZonedDateTime.now()
    // The latest validity start among the partners is used, so the countdown lasts until the last
    // matching partner becomes valid.
    val availableFrom = partners?.mapNotNull { it.partnerValidFrom }?.maxOrNull()
    val usableFrom = partners?.mapNotNull { it.usableFrom }?.maxOrNull()

    // toDays truncates, so 1 day 23 hours counts as 1. That gives: 40 days → the "as of" text, 1
    // day 23 hours → a relative date-time, and 5 days → a day-month date.
    return if (availableFrom != null && availableFrom.isAfter(now)) {
        val days = Duration.between(now, availableFrom).toDays()
        AvailabilityInfo(
            when {
                days >= 30L -> context.getString2(ResourceIds.countdown_as_of)
                days <= 1L -> context.getFormattedString(
                    ResourceIds.countdown_relative,
                    availableFrom.formatRelativeDateTime()
                )

                else -> context.getFormattedString(
                    ResourceIds.countdown_relative,
                    availableFrom.formatZonedDayMonth()
                )
            }
        )
    } else if (vodType !in listOf(VodDetailsType.SEASON, VodDetailsType.SERIES) &&
        (usableFrom?.isAfter(now) ?: activePartner.isKnownPartnerHost())
    ) {
        // This branch runs only for non-season, non-series assets. It needs a future usableFrom,
        // or no usableFrom with a known partner host. A null usableFrom is handled by the first
        // when case, so the 31 here is never compared.
        val days = if (usableFrom == null) 31L else Duration.between(now, usableFrom).toDays()
        AvailabilityInfo(
            when {
                usableFrom == null -> context.getString2(ResourceIds.countdown_as_of)
                days >= 30L -> context.getString2(ResourceIds.countdown_as_of)
                days <= 1L -> context.getFormattedString(
                    ResourceIds.countdown_relative,
                    usableFrom.formatRelativeDateTime()
                )

                else -> context.getFormattedString(
                    ResourceIds.countdown_relative,
                    usableFrom.formatZonedDayMonth()
                )
            }
        )
    } else {
        // The order sets the priority: own movie, instant-usage partner, lowest price, external
        // partner offer, and finally an empty AvailabilityInfo.
        when {
            isMyMovie -> AvailabilityInfo(null, null, DrawableIds.ic_availability, true)
            hasInstantUsage -> AvailabilityInfo(null, null, DrawableIds.ic_availability, true)
            // Both price texts use the same lowest price; only the resource differs, depending on
            // whether a non-Videoload partner is present.
            lowestPrice != null -> if (hasExternalPartner) {
                AvailabilityInfo(
                    context.getFormattedString(
                        ResourceIds.price_from_partner,
                        formatPrice(lowestPrice, context)
                    )
                )
            } else {
                AvailabilityInfo(
                    context.getFormattedString(ResourceIds.price_from, formatPrice(lowestPrice, context))
                )
            }

            hasExternalPartner -> AvailabilityInfo(context.getString2(ResourceIds.partner_offer))
            else -> AvailabilityInfo()
        }
    }
}

/** Returns the URL of the asset's main image. */
fun AssetGridItem.backgroundImageLogo(): String? {
    // Only the asset's own image is used here, with no lookup among assetImages by type.
    return image?.href
}

/**
 * Builds the metadata lines: series/season label, duration, year of production,
 * genre and child protection level.
 */
private fun AssetGridItem.buildMetadataLines(context: Context): List<String> {
    // Lines are added in display order: series or season label, duration, production year, genre,
    // rating.
    val lines = ArrayList<String>()
    if (vodType == VodDetailsType.SERIES) {
        lines.add(context.getString2(ResourceIds.series))
    }
    if (vodType == VodDetailsType.SEASON) {
        // seasonNumber is preferred and assetOrdinal is the fallback. The title is used only when
        // both are null and it is a four-digit string.
        val season = seasonNumber ?: assetOrdinal
        if (season != null) {
            lines.add(context.getFormattedString(ResourceIds.season_number, season.toString()))
        } else {
            val seasonTitle = title
            if (seasonTitle != null && YEAR_PATTERN.matches(seasonTitle)) {
                title?.let { lines.add(context.getFormattedString(ResourceIds.season_number, it)) }
            }
        }
    }
    duration?.let { lines.add(it.formatIntResource(context)) }
    val itemTitle = title
    // When the title is itself four digits, the production year is left out.
    if (itemTitle != null && !YEAR_PATTERN.matches(itemTitle)) {
        yearOfProduction?.let { lines.add(it) }
    }
    (mainGenre ?: genres.firstOrNull())?.let { lines.add(it) }
    // The rating line is added only when a child protection level is known.
    knownChildProtectionLevel?.let { lines.add(context.getRatingLabel(it)) }
    return lines
}

/**
 * The availability text is wrapped in bold formatted text, and the icon and extra icon pass
 * through unchanged. The metadata lines always come from buildMetadataLines.
 */
fun AssetGridItem.toMetadata(
    activePartner: String,
    infrastructure: VoDInfrastructure,
    context: Context,
): MetadataItem {
    val availability = buildAvailabilityInfo(context, activePartner, infrastructure)
    // When the availability has no text, batchText stays null rather than holding an empty
    // formatted string.
    val availabilityText = availability.text
        ?.let {
            FormattedText.Builder()
                .appendBold(it)
                .toFormattedString()

        }

    val icon = availability.icon
    val extraIcon = availability.extraIcon

    val content = buildMetadataLines(context)

    return MetadataItem(
        batchText = availabilityText,
        batchIcon = icon,
        metadata = content,
        extraIcon = extraIcon,
    )
}

/** Extracts the scene backdrop image (`Scene`). */
fun AssetGridItem.sceneImage(): String? =
    assetImages.firstOrNull { it.imageType == ImageTypeTVHS.Scene }?.href

/**
 * Returns the highest-quality image URL available for the asset.
 *
 * Priority: `Scene` > `PosterWideNoTitle` > `PosterWide` > item.image
 */
fun AssetGridItem.bestImageUrl(): String? =
    sceneImage()
        ?: backgroundNoTitleImage()
        ?: backgroundImage()
        ?: image?.href

/**
 * Builds the subtitle for stage/mini previews from the asset's type,
 * series title, title and ordinal.
 */
fun AssetGridItem.buildSubtitle(context: Context): String =
    formatTitle(context, vodType, seriesTitle, title, assetOrdinal, false)

/**
 * Reactively maps an [AssetGridItem] to a [Previews.PreviewState.Mini] by
 * observing the [VoDInfrastructure].
 *
 * The output has partner logos (dimmed for partners other than [activePartner]),
 * metadata, subtitle, text and image.
 */
fun AssetGridItem.mapToPreviews(
    context: Context,
    activePartner: String?,
    monitoringParams: SystemMonitoringParameter,
): Observable<Previews.PreviewState> {
    // The whole Mini state, including partner filtering and availability, is recomputed each time
    // the observed infrastructure emits.
    return ApplicationClientVod.observeInfrastructure(monitoringParams).map { infrastructure ->

        val activeLogos = partnerInfos
            ?.filter { !it.isExpired }?.mapNotNull { partner ->
                val logoUrl = partner.partnerLogoVariableWidth?.href
                    ?: partner.partnerLogoColorlessVariableWidth?.href
                    ?: partner.partnerLogo?.href
                // Partners with no logo of any variant are dropped. Otherwise the variable-width
                // logo wins over the colorless one, and that wins over the fixed logo.
                logoUrl?.let { url ->
                    val alpha = if (
                        activePartner != null && activePartner != "" && activePartner != partner.partnerId
                    ) 0.4f else 1f
                    // Logos are dimmed to 0.4 only when a non-empty activePartner is set and
                    // differs from this partner. A null or empty value shows all logos at full
                    // opacity.
                    PartnerLogoItem(url, alpha)
                }
            }

        // A null activePartner becomes "", which the availability helper treats as matching every
        // partner.
        val availabilityMetaData =
            toMetadata(activePartner = activePartner ?: "", infrastructure, context = context)

        // The description falls back from longDescription to description, then to the
        // no-description resource.
        Previews.PreviewState.Mini(
            partnerLogoUrls = activeLogos,
            title = buildSubtitle(context),
            description = longDescription ?: description ?: context.getString(ResourceIds.no_description),
            metadata = availabilityMetaData,
            backgroundImage = bestImageUrl(),
        )
    }
}

/**
 * Maps an [AssetGridItem] to a [Previews.PreviewState.Stage].
 *
 * @param onSelection called with the best image on automatic transition.
 * @param onDetailsClicked called when the details button is clicked.
 */
fun AssetGridItem.toPreviewItem(
    telemetry: Telemetry?,
    context: Context,
    onSelection: ((imageUrl: String?, behavior: Behavior, player: androidx.compose.ui.graphics.Color?) -> Unit)?,
    onDetailsClicked: ((GridItem) -> Unit)?,
): Previews.PreviewState.Stage {
    // The subtitle and description follow the same rules as the Mini preview; no infrastructure or
    // availability data is used.
    val subtitle = buildSubtitle(context)
    val text = longDescription ?: description ?: context.getString(ResourceIds.no_description)
    val buttons = listOf(
        Previews.PreviewButton(
            text = context.getString2(ResourceIds.button_details),
            onClick = {
                onDetailsClicked?.invoke(this)
            },
        ))
    // A non-numeric or null id gives a null id.
    val eventKey = id?.toIntOrNull()
    // With no telemetry the laneId is null. The id becomes null whenever the asset id does not
    // parse as an Int.
    val eventCardId = telemetry?.flexId
    // The onSelection lambda computes bestImageUrl only when it runs. It always passes
    // StageRegularAutomatic and a null color.
    return Previews.PreviewState.Stage(
        title = subtitle,
        description = text,
        buttons = buttons,
        id = eventKey,
        laneId = eventCardId,
        onSelection = { onSelection?.invoke(
            bestImageUrl(), Behavior.StageRegularAutomatic, null)
        },
    )
}

/**
 * Creates a [Tiles.ContentTile] from an [AssetGridItem].
 *
 * - **Metadata**: the season number for seasons, otherwise a countdown when the
 *   asset becomes usable in the future.
 * - **Icon**: shown for instantly usable or own assets when there is no countdown.
 * - **Progress**: the bookmark's fraction.
 */
fun AssetGridItem.toTile(
    context: Context,
    topNumber: Int? = null,
    infrastructure: VoDInfrastructure,
    subAssetTitle: Boolean = false,
    activePartner: String? = null,
    bookmarks: ExtendedBookmarkIndex,
    onClick: ((GridItem) -> Unit)? = null,
    onAction: ((GridItem, KeyCodeConfig) -> Unit)? = null,
    onFocusIn: ((GridItem) -> Unit)? = null,
    onUpdateRequested: ((GridItem) -> Unit)? = null,
): Tiles.ContentTile<AssetGridItem> {
    // Here only a null activePartner matches every partner; an empty string keeps only partners
    // whose id equals it. The latest usableFrom among the kept partners is used.
    val partnerValidFrom = partnerInfos
        ?.filter { activePartner == null || it.partnerId == activePartner }
        ?.mapNotNull { it.usableFrom }
        ?.maxOrNull()
    val now = ZonedDateTime.now()
    // Seasons and series never get a countdown. Without any usableFrom, the result depends on
    // activePartner.isKnownPartnerHost().
    val showCountdown = vodType !in listOf(
        VodDetailsType.SEASON,
        VodDetailsType.SERIES
    ) && (partnerValidFrom?.isAfter(now) ?: activePartner.isKnownPartnerHost())
    // Build metadata text
    val metadata = if (vodType == VodDetailsType.SEASON) {
        // Season tiles take the formatted seasonNumber, else a four-digit title, else no label.
        // Either way the countdown is skipped for them.
        seasonNumber
            ?.let { context.getFormattedString(ResourceIds.tile_season_number, it) }
            ?: title?.let {
                if (YEAR_PATTERN.matches(it)) title else null
            }
    } else {
        when {
            showCountdown -> {
                // A missing usableFrom becomes Long.MAX_VALUE, which leads to the "as of" text.
                val daysUntilShown = partnerValidFrom?.let { Duration.between(now, it).toDays() } ?: Long.MAX_VALUE
                if (daysUntilShown >= 30L) {
                    context.getString2(ResourceIds.countdown_as_of)
                } else {
                    // Anything up to 1 truncated day, including less than 24 hours, gets the fixed
                    // in_1_day text rather than a formatted date.
                    if (daysUntilShown <= 1) {
                        // Within 1 day
                        context.getFormattedString(
                            ResourceIds.countdown_relative,
                            context.getString2(ResourceIds.in_1_day)
                        )
                    } else {
                        // Beyond 1 day and < 30 days → formatted day
                        partnerValidFrom?.let {
                            // If the day-month formatting returns null, the tile has no system
                            // label.
                            it.formatZonedDayMonth()?.let {
                                context.getFormattedString(
                                    ResourceIds.countdown_relative,
                                    it
                                )
                            }
                        }
                    }
                }
            }

            else -> null
        }
    }

    // An episode with subAssetTitle joins ordinal and title, so ordinal 3 and title "Pilot" give
    // "3. Pilot". Otherwise the title is shown when there is no image or the image is not
    // PosterWide. A PosterWide image, or one with a null type, gives no text.
    val tileTitle = when {
        subAssetTitle && vodType == VodDetailsType.EPISODE -> listOfNotNull(assetOrdinal, title)
            .joinToString(". ")

        image == null -> title
        (image?.imageType ?: ImageTypeTVHS.PosterWide) != ImageTypeTVHS.PosterWide -> title
        else -> null
    }
    // The content description is never null; a missing title yields an empty string.
    val tileSubtitle = when {
        subAssetTitle && vodType == VodDetailsType.EPISODE -> listOfNotNull(assetOrdinal, title)
            .joinToString(". ")

        else -> title.orEmpty()
    }

    // --------------------- availability / label resolution ---------------------
    val bookmark = bookmarks.getBySubjectId(id)
    // The progress is null when there is no bookmark for the asset id.
    val progress = bookmark?.fraction
    // No icon is shown while a countdown is shown. The instant-usage check uses all partnerInfos,
    // unfiltered by activePartner.
    val icon = when {
        showCountdown -> null
        infrastructure.hasInstantUsagePartner(partnerInfos) -> DrawableIds.ic_availability
        id != null && infrastructure.containsMyMovie(id) -> DrawableIds.ic_availability
        else -> null
    }
    // Only the first editorial label is shown.
    val labels = labels?.firstOrNull()
    // Every callback receives this asset. The content registers the five listed keys; both onKey
    // and onKeyUp pass the key's virtualKey to onAction, and long presses do nothing.
    return Tiles.ContentTile(
        extraData = this,
        type = type.type,
        id = id,
        text = tileTitle,
        contentDescription = tileSubtitle,
        onFocusIn = { onFocusIn?.invoke(this) },
        onClick = { onClick?.invoke(this) },
        onUpdateRequested = { onUpdateRequested?.invoke(this) },
        backgroundImageUrl = image?.href,
        titleIcon = DrawableIds.details_nav_search,
        progress = progress,
        iconLabel = icon,
        editorialLabel = labels,
        systemLabel = metadata,
        topNumber = topNumber,
        content = {
            LayerScope.KeyWithLongPress(
                filter = KeyFilter(
                    listOf(
                        KeyCodeConfig.PAUSEPLAY_KEY,
                        KeyCodeConfig.PLAY_KEY,
                        KeyCodeConfig.INFO_KEY,
                        KeyCodeConfig.RECORD_KEY,
                        KeyCodeConfig.MTV_PLUS_KEY,
                    ),
                ),
                onKey = {
                    onAction?.invoke(this, it.virtualKey)
                },
                onLongKey = {
                    // Long presses are ignored
                },
                onKeyUp = {
                    onAction?.invoke(this, it.virtualKey)
                },
            )
        },
    )
}
