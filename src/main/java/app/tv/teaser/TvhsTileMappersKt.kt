package app.tv.teaser

import android.content.Context
import app.navigation.DrawableIds
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.ui.molecules.preview.Previews
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import de.meldalio.tv.vod.model.tvhs.AppGridItem
import de.meldalio.tv.vod.model.tvhs.getTag
import io.reactivex.Observable
import tvhs.model.ActionAppParameters
import tvhs.model.GridItem

private val tvhsPrefix = AppGridItem.getTag()
/**
 * The item's image link, null when it has no image. The tile mappers show the name as a title only
 * in that case.
 */
fun AppGridItem.resolveDescription(): String? {
    return image?.href
}

/**
 * The title is set only when there is no image, so the picture stands in for the name.
 * contentDescription keeps the name, or an empty string.
 */
fun AppGridItem.toSimpleTile(
        onClick: ((GridItem) -> Unit)?,
        onFocusIn: ((GridItem) -> Unit)?,
        onUpdateRequested: ((GridItem) -> Unit)?
        
): Tiles.PreviewTile<GridItem> {
    return Tiles.PreviewTile(
            data = this,
            title = if (resolveDescription() == null) { name } else null,
            contentDescription = name ?: "",
            onFocus = { onFocusIn?.invoke(this@toSimpleTile) },
            onClick = { onClick?.invoke(this) },
            onItemUpdateRequested = { onUpdateRequested?.invoke(this) },
            backgroundImageUrl = resolveDescription(),
            placeholder = DrawableIds.placeholder
    )
}


    /**
     * The description prefers shortDescription, then longDescription, then an empty string. Emits
     * a single item.
     */
    fun AppGridItem.toPreviewModel(context: Context): Observable<Previews.PreviewData> {
        return Observable.just(Previews.PreviewData.PreviewItem(
                title = this.name ?: "",
                description = this.shortDescription ?: longDescription ?: "",
                metadata = resolveDescription()
        ))
    }


    fun AppGridItem.toDetailedTile(
            context: Context,
            onClick: ((GridItem) -> Unit)?,
            onAction: ((GridItem, KeyCodeConfig) -> Unit)?,
            onFocusIn: ((GridItem) -> Unit)?,
            onUpdateRequested: ((GridItem) -> Unit)?

    ): Tiles.TileEntry<*, GridItem> {

        // itemUid is parsed from the deep-link parameters and is null when details or its
        // parameters are missing.
        return Tiles.ConfigurableTile(
                data = this,
                internalTag = type.value,
                itemUid = details?.parameters?.let { ActionAppParameters.fromDeepLink(it).id },
                title = if (resolveDescription() == null) { name } else null,
                contentDescription = name ?: "",
                onFocus = { onFocusIn?.invoke(this@toDetailedTile) },
                onClick = { onClick?.invoke(this@toDetailedTile) },
                onItemUpdateRequested = { onUpdateRequested?.invoke(this) },
                backgroundImageUrl = resolveDescription(),
                badgeLabel = label
        )
    }
