/*
 * Builds the tile and preview models for a GroupGridItem, plus an image URL accessor for VOD
 * content details. Both builders fall back to a localized default group title when the item has
 * none. The tile shows the title combined with the item count and forwards INFO key presses, short
 * or long, to the action callback. The preview shows the title with a pluralized count
 * description.
 */
package app.tv.teaser

import android.content.Context
import app.navigation.DrawableIds
import app.navigation.PluralIds
import app.navigation.ResourceIds
import app.navigation.layer.KeyFilter
import app.navigation.layer.Key as KeyWithLongPress
import app.navigation.layer.LayerScope as KeyboardFilters
import app.text.getFormattedString
import app.text.getString2
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.ui.molecules.preview.Previews
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import de.meldalio.tv.vod.model.tvhs.GroupGridItem
import io.reactivex.rxjava3.core.Observable
import keyevent.VirtualKeyEvent
import tvhs.model.GridItem

/**
 * Returns the URL of the group image, if any.
 */
fun GroupGridItem.imageUrl(): String? {
    return image?.href
}

/**
 * Constructs a [Tiles.ContentTile] from a [GroupGridItem].
 */
fun GroupGridItem.buildTile(
    context: Context,
    onClick: ((GridItem) -> Unit)?,
    onAction: ((GridItem, KeyCodeConfig) -> Unit)?,
    onFocusIn: ((GridItem) -> Unit)?,
    onUpdateRequested: ((GridItem) -> Unit)?,
): Tiles.ContentTile<GroupGridItem> {
    val groupTitle = title ?: context.getString2(ResourceIds.tilegroup_title)
    // With a size, both the title and the count are passed as format arguments. For example, title
    // "Movies" and size 5 fill the tilegroup_text pattern, and a null formatting result falls back
    // to the plain title.
    val titleStr = when (val count = size) {
        null -> groupTitle
        else -> context.getFormattedString(ResourceIds.tilegroup_text, groupTitle, count) ?: groupTitle
    }

    // The content block filters for the INFO key only. Both a press and a long press call onAction
    // with the pressed virtual key, and key-up is ignored through NoOpEventHandler.
    return Tiles.ContentTile(
        this,
        text = titleStr,
        contentDescription = title ?: context.getString2(ResourceIds.tilegroup_title),
        onFocusIn = { onFocusIn?.invoke(this) },
        onClick = { onClick?.invoke(this) },
        onUpdateRequested = { onUpdateRequested?.invoke(this) },
        backgroundImageUrl = imageUrl(),
        titleIcon = DrawableIds.teaser_tilegroup_icon,
        content = {
            KeyboardFilters.KeyWithLongPress(
                filter = KeyFilter(listOf(KeyCodeConfig.INFO_KEY)),
                onKey = { keyEvent: VirtualKeyEvent -> onAction?.invoke(this, keyEvent.virtualKey) },
                onKeyUp = NoOpEventHandler,
                onLongKey = { keyEvent: VirtualKeyEvent -> onAction?.invoke(this, keyEvent.virtualKey) },
            )
        },
    )
}

/**
 * Builds the preview of a [GroupGridItem] with its title and item count.
 */
fun GroupGridItem.buildPreview(
    context: Context,
): Observable<Previews.PreviewState> {
    val groupTitle = title ?: context.getString2(ResourceIds.tilegroup_title)
    // A null size uses the empty-group text rather than a count.
    val titleStr = when (val count = size) {
        null -> context.getString2(ResourceIds.tilegroup_text_empty)
        else -> {
            // The count is passed twice: once to choose the plural form and once as the format
            // argument. For example, size 1 selects the singular form with 1 inserted.
            val modelDescription = context.resources.getQuantityString(
                PluralIds.tilegroup_text,
                count,
                count,
            )
            modelDescription ?: context.getString2(ResourceIds.tilegroup_text_empty)
        }
    }

    // Emits one preview and completes. The title field holds the group title, while the count text
    // goes into the description.
    return Observable.just(
        Previews.PreviewState.Mini(
            title = groupTitle,
            description = titleStr,
            metadata = null,
            backgroundImage = imageUrl(),
        )
    )
}

/** The URL of the VOD title's image, if any. */
val de.meldalio.tv.vod.model.tvhs.VodDetailsContentInformation.imageUrl: String? get() = image?.href
