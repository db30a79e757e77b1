/*
 * Maps an AudioGridItem to three UI models: a mini preview, a carousel content tile and an audio
 * tile. buildPreview combines the title, a subtitle from subtitleFor, partner logo URLs, a
 * metadata line from buildMetadata and the image URL from providerName. buildMetadata takes the
 * localized type name from typeLabel, and each audio type picks its own set of metadata fields.
 * The two tile builders are wired the same way: each callback is bound to the item, and play,
 * play/pause and info keys are forwarded to onAction.
 */
package app.tv.teaser

import io.reactivex.rxjava3.core.Observable
import android.content.Context
import app.channel2.formatMinutes
import app.indicator.PartnerLogoItem
import app.navigation.DrawableIds
import app.navigation.ResourceIds
import app.navigation.layer.KeyFilter
import app.navigation.layer.Key as KeyWithLongPress
import app.navigation.layer.LayerScope
import app.text.getFormattedString
import app.text.getString2
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.ui.molecules.Metadata
import de.meldalio.android.compose.ui.molecules.preview.Previews
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import de.meldalio.tv.vod.model.tvhs.AudioGridItem
import de.meldalio.tv.vod.model.tvhs.AudioType
import tvhs.model.GridItem

/**
 * Only podcasts and audiobooks get a subtitle, trying the short description, then the long one,
 * then a fallback resource string; every other type gets an empty string.
 */
internal fun subtitleFor(item: AudioGridItem, context: Context): String? =
    when (item.audioType) {
        AudioType.Podcast, AudioType.Audiobook ->
            item.descriptionCorrected
                ?: item.longDescriptionCorrected
                ?: context.getString2(ResourceIds.audioDescriptionFallback)
        else -> ""
    }

/**
 * Returns the item's image href, or null when there is no image or no href; callers use it as the
 * background image URL.
 */
internal fun providerName(item: AudioGridItem): String? =
    item.image?.href

/**
 * Builds the metadata line for the item's type, dropping null fields through listOfNotNull and
 * keeping the order written in each branch.
 */
internal fun buildMetadata(item: AudioGridItem, context: Context): Metadata.MetadataItem {
    val typeStr = typeLabel(item, context)
    // The when in typeLabel lists six audio types, so the final else branch here is reached only
    // by Unknown, where typeStr is null and the list starts with the author.
    val metadata: List<String> = when (item.audioType) {
        // An album by X from 1999 with 12 tracks and no duration gives "<label>: X", "1999" and
        // the formatted count of 12; without an author the bare label is used.
        AudioType.Album ->
            listOfNotNull(
                item.author?.let { "$typeStr: $it" } ?: typeStr,
                item.yearOfProduction,
                item.tracksCount?.let { getFormattedString(context, ResourceIds.tracksCountFormat, it) },
                item.duration?.let { context.formatMinutes(it) }
            )
        AudioType.Playlist ->
            listOfNotNull(
                item.author?.let { "$typeStr: $it" } ?: typeStr,
                item.tracksCount?.let { getFormattedString(context, ResourceIds.tracksCountFormat, it) },
                item.duration?.let { context.formatMinutes(it) }
            )
        AudioType.Podcast ->
            listOfNotNull(
                item.author?.let { "$typeStr: $it" } ?: typeStr
            )
        AudioType.Audiobook ->
            listOfNotNull(
                item.author?.let { "$typeStr: $it" } ?: typeStr,
                item.duration?.let { context.formatMinutes(it) }
            )
        AudioType.Artist ->
            listOfNotNull(typeStr)
        else ->
            listOfNotNull(
                typeStr,
                item.author,
                item.tracksCount?.let { getFormattedString(context, ResourceIds.tracksCountFormat, it) },
                item.duration?.let { context.formatMinutes(it) },
                item.yearOfProduction,
                item.mainGenre ?: item.genres.firstOrNull()
            )
    }
    // The batch icon is set for every known type and left null for Unknown.
    return Metadata.MetadataItem(
        batchIcon = if (item.audioType != AudioType.Unknown) DrawableIds.audioBatchIcon else null,
        metadata = metadata
    )
}

/**
 * Returns null for Unknown through the early return, so no resource lookup happens for it.
 */
internal fun typeLabel(item: AudioGridItem, context: Context): String? {
    val id = when (item.audioType) {
        AudioType.Artist -> ResourceIds.audioTypeArtist
        AudioType.Album -> ResourceIds.audioTypeAlbum
        AudioType.Playlist -> ResourceIds.audioTypePlaylist
        AudioType.Podcast -> ResourceIds.audioTypePodcast
        AudioType.Audiobook -> ResourceIds.audioTypeAudiobook
        AudioType.Unknown -> null
    } ?: return null
    return context.getString2(id)
}

/**
 * Emits a single state: Empty when the item has no id, otherwise a Mini preview.
 */
internal fun buildPreview(item: AudioGridItem, context: Context): Observable<Previews.PreviewState> {
    if (item.id == null) return Observable.just(Previews.PreviewState.Empty)
    val title = item.title ?: context.getString2(ResourceIds.audioTitleFallback)
    // subtitleFor may return null, so the description is turned into an empty string when the
    // state is built.
    val description = subtitleFor(item, context)
    // Partner entries without a logo href are dropped rather than producing empty logo items.
    val partnerLogos = item.partnerInfos
        .mapNotNull { it.partnerLogo?.href }
        .map { PartnerLogoItem(logoUrl = it) }
    val metadata = buildMetadata(item, context)
    val backgroundUrl = providerName(item)

    return Observable.just(
        Previews.PreviewState.Mini(
            partnerLogoUrls = partnerLogos,
            title = title,
            description = description.orEmpty(),
            metadata = metadata,
            backgroundImage = backgroundUrl
        )
    )
}

/**
 * Builds a carousel content tile; each callback is wrapped so it receives this item, and a null
 * callback makes that event do nothing.
 */
internal fun buildCarouselTile(
    item: AudioGridItem,
    context: Context,
    onClick: ((GridItem) -> Unit)?,
    onAction: ((GridItem, KeyCodeConfig) -> Unit)?,
    onFocusIn: ((GridItem) -> Unit)?,
    onUpdateRequested: ((GridItem) -> Unit)?
): Tiles.ContentTile<AudioGridItem> {
    // The title text appears only when there is no background image. The accessibility text falls
    // back to "" when the title is null. Long press is ignored, and the release after one is forwarded
    // like a short press.
    return Tiles.ContentTile(
        extraData = item,
        text = if (providerName(item) == null) item.title else null,
        contentDescription = item.title ?: "",
        onFocusIn = { onFocusIn?.invoke(item) },
        onClick = { onClick?.invoke(item) },
        onUpdateRequested = { onUpdateRequested?.invoke(item) },
        backgroundImageUrl = providerName(item),
        defaultBackgroundIcon = DrawableIds.audioTilePlaceholder,
        content = {
            // Play/pause, play and info keys are forwarded to onAction
            LayerScope.KeyWithLongPress(
                filter = KeyFilter(listOf(KeyCodeConfig.PAUSEPLAY_KEY, KeyCodeConfig.PLAY_KEY, KeyCodeConfig.INFO_KEY)),
                onKey = { onAction?.invoke(item, it.virtualKey) },
                onLongKey = { },
                onKeyUp = { onAction?.invoke(item, it.virtualKey) }
            )
        }
    )
}

/**
 * Wired the same way as buildCarouselTile but returns an AudioTile: title text appears only
 * without a background image, a null title gives empty accessibility text, and long presses are
 * ignored.
 */
internal fun buildTile(
    item: AudioGridItem,
    context: Context,
    onClick: ((GridItem) -> Unit)?,
    onAction: ((GridItem, KeyCodeConfig) -> Unit)?,
    onFocusIn: ((GridItem) -> Unit)?,
    onUpdateRequested: ((GridItem) -> Unit)?
): Tiles.AudioTile<AudioGridItem> {
    return Tiles.AudioTile(
        extraData = item,
        text = if (providerName(item) == null) item.title else null,
        contentDescription = item.title ?: "",
        onFocusIn = { onFocusIn?.invoke(item) },
        onClick = { onClick?.invoke(item) },
        onUpdateRequested = { onUpdateRequested?.invoke(item) },
        backgroundImageUrl = providerName(item),
        defaultBackgroundIcon = DrawableIds.audioTilePlaceholder,
        content = {
            // Play/pause, play and info keys are forwarded to onAction
            LayerScope.KeyWithLongPress(
                filter = KeyFilter(listOf(KeyCodeConfig.PAUSEPLAY_KEY, KeyCodeConfig.PLAY_KEY, KeyCodeConfig.INFO_KEY)),
                onKey = { onAction?.invoke(item, it.virtualKey) },
                onLongKey = { },
                onKeyUp = { onAction?.invoke(item, it.virtualKey) }
            )
        }
    )
}
