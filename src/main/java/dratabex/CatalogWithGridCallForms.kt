package dratabex

import app.catalog.grid.CatalogWithGrid
import app.list.ListItem
import de.meldalio.android.compose.ui.molecules.tile.Tiles

/*
 * The catalog grid demo's call forms of the grid's data (written from CatalogWithGridDemo): each builds
 * the grid's own type.
 */

/** The demo's log tag. */
internal val CatalogWithGridDemo.Demo.tag: String get() = TAG

/** A grid entry at [index] holding [data]. */
internal fun <T> ListItem(index: Int, data: T): ListItem<T> = ListItem(dataIndex = index, data = data)

/** A grid item: [id] is its call URL (a guess). */
internal fun <T> CatalogWithGridItem(id: String, tile: Tiles.BaseTile<*, T>?) =
    CatalogWithGrid.CatalogWithGridItem(callUrl = id, tile = tile)

/** The grid's data once the demo has filled it (loaded); [clippedCornerEnabled] has no slot in it. */
internal fun <T> CatalogWithGridData(
    items: Array<ListItem<CatalogWithGrid.CatalogWithGridItem<T>>>,
    title: String,
    clippedCornerEnabled: Boolean,
) = CatalogWithGrid.CatalogWithGridData(items = items, title = title, isLoaded = true)

/**
 * A content tile in the demo's form: [title] shown and read out, [badgeImageUrl] the channel logo, [progressValue]
 * the progress, [labelText]/[secondaryLabelText] the editorial/system labels, [badgeIcon] the icon label,
 * [badgeCount] the top number (a guess); [overlineText], [subtitle] and [onTileIntentClick] have no slot.
 */
internal fun Tiles.TileDefaults.ContentTile(
    title: String,
    overlineText: String,
    subtitle: String,
    onClick: () -> Unit,
    onTileIntentClick: () -> Unit,
    badgeImageUrl: String?,
    backgroundImageUrl: String?,
    progressValue: Float?,
    labelText: String?,
    secondaryLabelText: String?,
    badgeIcon: Int?,
    badgeCount: Int?,
): Tiles.ContentTile<String> = Tiles.ContentTile(
    text = title, contentDescription = title, onClick = onClick, backgroundImageUrl = backgroundImageUrl,
    channelLogoUrl = badgeImageUrl, progress = progressValue, editorialLabel = labelText,
    systemLabel = secondaryLabelText, iconLabel = badgeIcon, topNumber = badgeCount,
)
