/*
 * Maps app grid items into the same preview and tile models, as a simple audio tile or a detailed
 * content tile. Every mapper uses the item's image link as its picture. The item name appears as
 * text only when that link is missing, so a tile shows either an image or a label, never both. The
 * item itself is passed back through each optional callback.
 */
package app.tv.teaser

import android.content.Context
import app.navigation.DrawableIds
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.ui.molecules.preview.Previews
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import de.meldalio.tv.vod.model.tvhs.AppGridItem
import io.reactivex.rxjava3.core.Observable
import tvhs.model.ActionAppParameters
import tvhs.model.GridItem

private val tvhsPrefix = "AppGridItem"
/**
 * Returns the item's image link, or null when there is no image or it has no link. The tile
 * mappers use this null to decide whether to show the name instead.
 */
fun AppGridItem.resolveDescription(): String? {
    return image?.href
}

fun AppGridItem.toSimpleTile(
        onClick: ((GridItem) -> Unit)?,
        onFocusIn: ((GridItem) -> Unit)?,
        onUpdateRequested: ((GridItem) -> Unit)?
        
): Tiles.AudioTile<GridItem> {
    // For example, with no image the tile gets text = name and a null background URL. With an
    // image, text is null and the link becomes the background.
    return Tiles.AudioTile(
            extraData = this,
            text = if (resolveDescription() == null) { name } else null,
            contentDescription = name ?: "",
            onFocusIn = { onFocusIn?.invoke(this@toSimpleTile) },
            onClick = { onClick?.invoke(this) },
            onUpdateRequested = { onUpdateRequested?.invoke(this) },
            backgroundImageUrl = resolveDescription(),
            defaultBackgroundIcon = DrawableIds.placeholder
    )
}


    fun AppGridItem.toPreviewModel(context: Context): Observable<Previews.PreviewState> {
        // The description prefers shortDescription, then longDescription, then an empty string.
        // The return type is the general PreviewState, although the value is always a Mini.
        return Observable.just(Previews.PreviewState.Mini(
                title = this.name ?: "",
                description = this.shortDescription ?: longDescription ?: "",
                backgroundImage = resolveDescription()
        ))
    }


    fun AppGridItem.toDetailedTile(
            context: Context,
            onClick: ((GridItem) -> Unit)?,
            onAction: ((GridItem, KeyCodeConfig) -> Unit)?,
            onFocusIn: ((GridItem) -> Unit)?,
            onUpdateRequested: ((GridItem) -> Unit)?

    ): Tiles.TypedTile<out Any, GridItem> {

        // The id is parsed from the detail parameters only when they exist. Otherwise it stays
        // null and no parsing is attempted.
        return Tiles.ContentTile(
                extraData = this,
                type = type.type,
                id = details?.parameters?.let { ActionAppParameters.parse(it).id },
                text = if (resolveDescription() == null) { name } else null,
                contentDescription = name ?: "",
                onFocusIn = { onFocusIn?.invoke(this@toDetailedTile) },
                onClick = { onClick?.invoke(this@toDetailedTile) },
                onUpdateRequested = { onUpdateRequested?.invoke(this) },
                backgroundImageUrl = resolveDescription(),
                editorialLabel = label
        )
    }
