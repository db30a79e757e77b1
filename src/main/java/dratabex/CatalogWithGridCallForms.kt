package dratabex

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import app.catalog.grid.CatalogWithGrid
import app.catalog.grid.catalogWithGrid
import app.navigation.layer.FocusComponent
import de.meldalio.android.compose.ui.molecules.preview.Previews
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

/**
 * A content tile in the demo 02's form: [extraData] its data, [iconLabel] the text label (the system label),
 * [iconLabelIcon] the icon label.
 */
internal fun <T> Tiles.TileDefaults.ContentTile(
    extraData: T,
    id: String,
    contentDescription: String,
    backgroundImageUrl: String?,
    channelLogoUrl: String?,
    topNumber: Int?,
    progress: Float?,
    editorialLabel: String?,
    iconLabel: String?,
    iconLabelIcon: Int?,
    onFocusIn: (FocusComponent) -> Unit,
    onClick: () -> Unit,
): Tiles.ContentTile<T> = Tiles.ContentTile(
    extraData = extraData, id = id, contentDescription = contentDescription, onFocusIn = onFocusIn, onClick = onClick,
    backgroundImageUrl = backgroundImageUrl, channelLogoUrl = channelLogoUrl, progress = progress,
    editorialLabel = editorialLabel, systemLabel = iconLabel, iconLabel = iconLabelIcon, topNumber = topNumber,
)

/** The grid page in the demo 02's form: [tag] its id, the preview, image and grid data as states. */
@Composable
internal fun <T> CatalogWithGrid.catalogWithGrid(
    modifier: Modifier,
    tag: String,
    previewInfoState: State<Previews.PreviewState>,
    imageInfoState: State<CatalogWithGrid.ImageInfo>,
    catalogWithGridDataState: State<CatalogWithGrid.CatalogWithGridData<T>>,
) = catalogWithGrid(modifier, id = tag, previewData = previewInfoState, imageData = imageInfoState, gridData = catalogWithGridDataState)
