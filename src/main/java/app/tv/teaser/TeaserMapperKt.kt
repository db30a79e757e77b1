/*
 * Turns a ChannelGridItem into UI models: a content tile, and a preview stream that resolves the
 * item's tune target against the cached channel list. The preview path parses the details
 * parameters into a service id and observes the channels, with EmptyChannelsSupplier as the
 * anonymous-access fallback. It then maps the matching channel into a mini preview with
 * channel-number metadata. Items that are not tune actions or lack an id get a single static mini
 * preview and a warning log instead.
 */
package app.tv.teaser

import android.content.Context
import app.compose.toVideoQuality
import app.guestmode.fallbackOnAnonymousAccess
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.ResourceIds
import app.recordings.CacheRepository
import app.text.getString2
import bbcode.FormattedText
import bbcode.appendBold
import bbcode.appendRegular
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.ui.molecules.Metadata
import de.meldalio.android.compose.ui.molecules.preview.Previews
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import de.meldalio.tv.vod.model.tvhs.ActionKeywords
import de.meldalio.tv.vod.model.tvhs.ChannelGridItem
import de.meldalio.tv.vod.model.tvhs.getTag
import de.meldalio.util.log.Logger
import feeds.LogicalChannel
import io.reactivex.rxjava3.core.Observable
import tvhs.model.GridItem
import tvhs.model.NavigateTVDetailsParameters

/**
 * Computed once when the file's top-level values are initialized, and used as the tag for the
 * warning in buildTeaserPreview.
 */
private val logTag: String = run {
    ChannelGridItem.getTag()
}

/**
 * Returns the URL of the teaser image, if any.
 */
fun ChannelGridItem.getImageUrl(): String? {
    return image?.href
}

/**
 * Builds the channel number metadata for the preview, or null without a channel.
 */
fun ChannelGridItem.buildMetadata(
    context: Context,
    channel: LogicalChannel?,
): Metadata.MetadataItem? {
    // Produces regular text with the channel list title and a space, followed by the bold channel
    // number. For example, channel number 12 ends in a bold "12".
    if (channel != null) {
        val builder = FormattedText.Builder()
        builder.appendRegular(context.getString2(ResourceIds.channelListTitle) + " ")
        builder.appendBold(channel.channelNumber.toString())
        val batch = builder.toFormattedString()
        // videoQuality is null when the name of the channel's best quality matches no Metadata
        // video quality entry.
        return Metadata.MetadataItem(
            batchText = batch,
            metadata = channel.categoryNames,
            videoQuality = channel.bestQuality.toVideoQuality(),
        )
    }
    return null
}

/**
 * Builds the preview of a channel teaser; falls back to a preview without channel
 * details when the tune target can't be resolved.
 */
fun ChannelGridItem.buildTeaserPreview(
    context: Context,
    monitoringParams: SystemMonitoringParameter,
): Observable<Previews.PreviewState> {
    val tuneDetails: String? = details?.href
    val tuneParams: String? = details?.parameters
    // Only a details link whose href equals the TUNE keyword and that carries parameters leads to
    // a channel lookup. Anything else drops through to the static fallback below.
    if (tuneDetails == ActionKeywords.TUNE.id && tuneParams != null) {
        val parsedParams = NavigateTVDetailsParameters.parse(tuneParams)
        // Without a parsed id there is nothing to look up, so this case also uses the fallback.
        if (parsedParams.id != null) {
            // Reads the cached channels without refreshing. Each emission of the channel data is
            // mapped again, so the preview follows later updates of the cache.
            return CacheRepository.observeChannels(refresh = false, monitoringParams = monitoringParams)
                .fallbackOnAnonymousAccess(EmptyChannelsSupplier)
                .map { channels ->
                    val channel = channels.findByServiceId(parsedParams.id)
                    if (channel != null) {
                        // The title prefers the station id, then the item name, then an empty
                        // string. If no channel matches the service id, the stream emits
                        // PreviewState.Empty instead.
                        Previews.PreviewState.Mini(
                            channelLogoUrl = channel.bestStationName,
                            title = channel.stationId ?: this.name ?: "",
                            description = "",
                            metadata = buildMetadata(context, channel),
                            backgroundImage = getImageUrl(),
                        )
                    } else
                        Previews.PreviewState.Empty
                }
        }
    }
    // Logging is skipped when no writer is set or the minimum level is above WARN. The fallback
    // preview is returned either way.
    val logWriter = Logger.writer
    if (logWriter != null && Logger.minLevel <= Logger.Level.WARN) {
        // The message embeds the item's own string form to identify which teaser failed.
        logWriter(logTag, "unable to load details for ChannelTeaser - $this", null, null, null)
    }

    // fallback without channel details
    return Observable.just(
        Previews.PreviewState.Mini(
            null,
            null,
            title = name ?: "",
            description = "",
            metadata = null,
            backgroundImage = getImageUrl(),
        )
    )
}

/**
 * Constructs a [Tiles.ContentTile] for this [ChannelGridItem].
 */
fun ChannelGridItem.buildTeaserTile(
    context: Context,
    onClick: ((GridItem) -> Unit)?,
    onAction: ((GridItem, KeyCodeConfig) -> Unit)?,
    onFocusIn: ((GridItem) -> Unit)?,
    onUpdateRequested: ((GridItem) -> Unit)?,
): Tiles.ContentTile<ChannelGridItem> {
    // The name is shown as tile text only when there is no image, so a tile with an image carries
    // no title text. The content description still falls back to the name or an empty string.
    val titleText = when {
        getImageUrl() == null -> name
        else -> null
    }
    val contentDescription = name ?: ""

    // Each callback is optional, and a null one turns its event into a no-op. The item itself is
    // passed to each callback.
    return Tiles.ContentTile(
        this,
        text = titleText,
        contentDescription = contentDescription,
        onFocusIn = { onFocusIn?.invoke(this) },
        onClick = { onClick?.invoke(this) },
        onUpdateRequested = { onUpdateRequested?.invoke(this) },
        backgroundImageUrl = getImageUrl(),
    )
}
