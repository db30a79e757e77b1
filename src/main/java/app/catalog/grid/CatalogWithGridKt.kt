/*
 * Renders a catalog page with a backdrop image, a mini preview, a title row showing the selected
 * item's position, an optional filter button and a paged tile grid. The public entry creates row
 * and column selection states and hands them to the private implementation. The implementation
 * measures how many tiles fit, passes that grid shape to GridView, and recomputes the title and
 * position text in GridView's selection callback. When GridView reports missing indices, loadItems
 * is asked for that range. Each cell is drawn by renderTile, which picks a tile composable by tile
 * type inside a navigable element.
 */
package app.catalog.grid

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import app.background.Backdrop
import app.background.renderBackgroundImage
import app.ui.button.Button as Buttons
import app.ui.button.IconTextButton as IconButton
import app.flashing.Flashing
import app.list.GridConfig
import app.list.GridView
import app.list.ListItem
import app.list.ListSelectionState
import app.list.index
import app.list.rememberListSelection
import app.navigation.layer.KeyFilter
import app.navigation.layer.Key as KeyListener
import app.navigation.layer.LayerScope as Navigation
import app.navigation.layer.NavigationOverrides
import app.navigation.layer.rememberFocusFrame
import app.resources.R
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText as Text
import app.theme.LocalAccentColor
import tv.theme.AppTheme as Theme
import app.list.GridItemSizes as sizeOf
import de.meldalio.android.compose.foundation.withGradient
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.list.ListFocusLayer
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.navigation.Element
import de.meldalio.android.compose.ui.Global.PageFocusState
import de.meldalio.android.compose.ui.background.Behavior
import de.meldalio.android.compose.ui.molecules.preview.MiniPreview
import de.meldalio.android.compose.ui.molecules.preview.Previews
import de.meldalio.android.compose.ui.molecules.tile.FunctionalTileBehavior
import de.meldalio.android.compose.ui.molecules.tile.AudioTileContent
import de.meldalio.android.compose.ui.molecules.tile.ClickableTile
import de.meldalio.android.compose.ui.molecules.tile.M_Tile_Functional
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import de.meldalio.android.compose.ui.molecules.tile.TileElement
import de.meldalio.android.compose.ui.molecules.tile.functionalTileHeight
import de.meldalio.android.compose.ui.molecules.tile.functionalTileWidth
import de.meldalio.android.compose.ui.molecules.tile.leftNavigation
import de.meldalio.android.compose.ui.molecules.tile.rightNavigation
import de.meldalio.android.compose.ui.molecules.tile.tileHeight
import de.meldalio.android.compose.ui.molecules.tile.tileWidth
import de.meldalio.android.testing.TestTags
import de.meldalio.util.log.Logger
import kotlin.math.ceil
import kotlinx.coroutines.launch

/**
 * Shared with CatalogWithGrid so every debug line written from this file carries the same tag.
 */
private val TAG = CatalogWithGrid.TAG

/**
 * Main entry point: it owns the row and column selection for one page instance and passes them on
 * to the implementation. The visible state becomes forceFocus there, which only drives the filter
 * button's selected look.
 */
@Composable
fun <T> CatalogWithGrid.catalogWithGrid(
    modifier: Modifier = Modifier,
    id: String,
    previewData: State<Previews.PreviewState>,
    imageData: State<CatalogWithGrid.ImageInfo>,
    gridData: State<CatalogWithGrid.CatalogWithGridData<T>>,
    loadItems: (suspend (Int, Int) -> Unit)? = null,
    onFocusOut: (() -> Unit)? = null,
    visible: State<Boolean>? = null
) {
    // Column and row selection both start at index 0 and are remembered, so they survive
    // recomposition as long as this call stays in the composition.
    val columnSelection = rememberListSelection(0)
    val rowSelection = rememberListSelection(0)

    // The column selection's onIndexChanged is passed as onSelectionChanged and the row's as
    // onFocus. Inside the grid's onSelection callback, both are called with the column and row
    // that GridView reports.
    catalogWithGridImplementation(
        modifier = modifier,
        id = id,
        data = gridData,
        imageData = imageData,
        previewData = previewData,
        columnState = columnSelection.state,
        onSelectionChanged = columnSelection.onIndexChanged,
        rowState = rowSelection.state,
        onFocus = rowSelection.onIndexChanged,
        loadItems = loadItems,
        onFocusOut = onFocusOut,
        forceFocus = visible
    )
}

/**
 * The grid page in the call form the apps grid uses: [optionPanelAction] opens the page's option
 * panel (the OPTION key and the filter button).
 */
@Composable
fun <T> CatalogWithGrid.catalogWithGrid(
    data: State<Previews.PreviewState>,
    key: String,
    image: State<CatalogWithGrid.ImageInfo>,
    items: State<CatalogWithGrid.CatalogWithGridData<T>>,
    optionPanelAction: (() -> Unit)?,
) = catalogWithGrid(id = key, previewData = data, imageData = image, gridData = items, onFocusOut = optionPanelAction)

/**
 * Builds the whole page tree. Nothing but the backdrop is drawn until data.value.isLoaded is true.
 * The filter row, its gradient overlay and a meaningful OPTION key response all depend on
 * onFocusOut being non-null.
 */
@Composable
private fun <T> catalogWithGridImplementation(
    modifier: Modifier = Modifier,
    id: String,
    data: State<CatalogWithGrid.CatalogWithGridData<T>>,
    imageData: State<CatalogWithGrid.ImageInfo>,
    previewData: State<Previews.PreviewState>,
    columnState: ListSelectionState,
    onSelectionChanged: ((Int?) -> Unit)?,
    rowState: ListSelectionState,
    onFocus: ((Int?) -> Unit)?,
    loadItems: (suspend (Int, Int) -> Unit)? = null,
    onFocusOut: (() -> Unit)? = null,
    forceFocus: State<Boolean>? = null
) {
    // Checks the printer and the level first, so no message is passed to a printer when debug
    // logging is off. The same guard is used for every log call below.
    val printer = Logger.printer
    if (printer != null && Logger.minLevel <= Logger.Level.DEBUG) {
        printer(TAG, "CatalogWithGridImplementation", null, null, null)
    }

    // Rebuilt only when the title or the item count changes. It uses the last measured column
    // count, or assumes 6 columns for half-sized tiles and 4 otherwise before the grid is measured.
    // Each onChanged call then overwrites it using the measured column count.
    val measuredColumns = remember { mutableStateOf<Int?>(null) }
    // The remember keys are read from data.value, so a new title or a different item count
    // discards the current state object and builds a fresh one. Any position written by
    // onSelection since then is replaced by one computed from the current selection indices.
    val titleAndPosition2 =
        remember(data.value.title, data.value.items.size) {
            // Logs each time the remember block runs, which shows when the keys caused a rebuild.
            val rememberPrinter = Logger.printer
            if (rememberPrinter != null && Logger.minLevel <= Logger.Level.DEBUG) {
                rememberPrinter(TAG, "remember LocalPos", null, null, null)
            }
            // Starts from the selection the ListSelectionStates currently hold. With columnState
            // 1, rowState 2, 4 assumed columns and 20 items, the position is 1 + 4·2 + 1 = 10.
            mutableStateOf(
                buildTitleAndPosition(
                    col = columnState.index,
                    row = rowState.index,
                    size = data.value.items.size,
                    itemsPerRow = measuredColumns.value ?: if (data.value.halfSized) 6 else 4,
                    title = data.value.title,
                    showMaxItems = data.value.showMaxItems
                )
            )
        }
    // Remembered with this composable, so coroutines launched for loadItems are cancelled when the
    // page leaves composition.
    val coroutineScope = rememberCoroutineScope()

    // The themed background fills the page first. The backdrop from renderLabel and everything
    // else are stacked above it in order.
    Box(modifier = modifier.fillMaxSize().background(Theme.colors.background)) {
        // Drawn before and regardless of the loaded check, so the backdrop appears while data is
        // still loading.
        renderLabel(imageData)
        if (data.value.isLoaded) {
            // Read here because LocalAccentColor.current can only be read during composition, not
            // inside the remember lambda below.
            val defaultColor = LocalAccentColor.current
            // Remembered without keys, so the color is chosen once, when the loaded branch first
            // composes. The theme's focus color wins; the surrounding accent color is used only
            // when that is null.
            val accentColor = remember { data.value.themeData.focusColor ?: defaultColor }
            // Every tile and button below reads this accent color through LocalAccentColor.
            CompositionLocalProvider(LocalAccentColor provides accentColor) {
                // Root navigation container for the page. Its id comes from the caller, and the
                // nested "theGrid" container and the "openOptions" button are addressed inside it.
                Navigation.Container(id = id, isRoot = true) {
                    // Calls onFocusOut when it exists and returns true only in that case. Without
                    // a handler the OPTION key is answered with false.
                    Navigation.KeyListener(KeyFilter(KeyCodeConfig.OPTION_KEY), onKey = {
                        onFocusOut?.invoke()
                        onFocusOut != null
                    })
                    // The gradient overlay is added only when the filter button exists. Its
                    // presence follows the same condition as the filter row further down.
                    if (onFocusOut != null) {
                        Box(Modifier.fillMaxSize().withGradient(Theme.gradients.overlays, true))
                    }
                    // ConstraintLayout positions the preview, title row, filter row and grid
                    // relative to each other. Its padding leaves the bottom edge unpadded so the
                    // grid can reach the page bottom.
                    ConstraintLayout(
                        modifier = containerModifier(
                            Modifier.fillMaxSize().padding(
                                top = Theme.padding.top,
                                start = Theme.padding.start,
                                end = Theme.padding.end
                            )
                        )
                    ) {
                        // The filter reference is only constrained when onFocusOut is non-null.
                        // Otherwise it stays unused.
                        val (preview, titleRow, grid, filter) = createRefs()

                        // Pinned to the top start corner. The title row and the grid both hang
                        // from this preview's bottom edge.
                        Previews.MiniPreview(
                            Modifier.constrainAs(preview) {
                                top.linkTo(parent.top)
                                start.linkTo(parent.start)
                            },
                            previewData
                        )

                        // Shown only with a focus-out handler. The button's onClick calls
                        // onFocusOut directly, which is why the handler must be non-null here.
                        if (onFocusOut != null) {
                            Row(
                                modifier = Modifier.constrainAs(filter) {
                                    top.linkTo(parent.top)
                                    end.linkTo(parent.end)
                                },
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // Label for the filter button, spaced 7.5dp from it.
                                Text(
                                    text = stringResource(R.string.catalog_filter),
                                    modifier = Modifier.padding(end = 15.dp / 2),
                                    style = LocalTextStyle.current.merge(Theme.typography.label)
                                )
                                // The id "openOptions" is the target of the grid container's up
                                // override. The first and fourth NavigationOverrides entries name
                                // "theGrid", linking the button and grid in both directions.
                                Box {
                                    // isSelected follows forceFocus, and is false when no visible
                                    // state was given.
                                    Buttons.IconButton(
                                        id = "openOptions",
                                        icon = R.drawable.ic_filter,
                                        isSelected = forceFocus != null && forceFocus.value,
                                        testTags = TestTags.CATALOG_WITH_GRID_FILTER,
                                        navigationOverrides = NavigationOverrides(
                                            { "theGrid" },
                                            { "" },
                                            { "" },
                                            { "theGrid" }
                                        ),
                                        onClick = { onFocusOut() }
                                    )
                                }
                            }
                        }

                        // The title row spans the full width between the parent edges. It sits
                        // 36dp below the preview for full tiles and directly under it for
                        // half-sized tiles.
                        Row(
                            modifier = Modifier.constrainAs(titleRow) {
                                // Margin works out to 0dp for half-sized tiles and 36dp otherwise.
                                top.linkTo(preview.bottom, margin = (if (data.value.halfSized) 0 else 72).dp / 2)
                                start.linkTo(parent.start)
                                end.linkTo(parent.end)
                                width = Dimension.fillToConstraints
                            }
                        ) {
                            // weight with fill = false lets the title shrink and ellipsize on one
                            // line, so the position text that follows stays visible.
                            Text(
                                text = titleAndPosition2.value.first,
                                modifier = Modifier.weight(1f, fill = false),
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = LocalTextStyle.current.merge(Theme.typography.title),
                                testTag = TestTags.CATALOG_WITH_GRID_SUB_TITLE
                            )
                            // The second element is null only for an empty item list, so no
                            // position text is shown then.
                            titleAndPosition2.value.second?.let { position ->
                                Text(
                                    text = position,
                                    modifier = Modifier.padding(start = 12.dp / 2),
                                    overflow = TextOverflow.Ellipsis,
                                    style = LocalTextStyle.current.merge(Theme.typography.caption),
                                    testTag = TestTags.CATALOG_WITH_GRID_SUB_NUMBERS
                                )
                            }
                        }

                        // --------------- Content Element ---------------
                        Navigation.Container(
                            id = "theGrid",
                            restoreFocus = true,
                            customNavigation = NavigationOverrides(up = { "openOptions" }, down = { "" })
                        ) {
                            // The focus frame is created in the scope of the "theGrid" container
                            // and composed as the first child of the box below.
                            val focusFrame = Navigation.rememberFocusFrame()
                            // BoxWithConstraints provides maxWidth and maxHeight after layout
                            // constraints are known, and the column and row counts are derived
                            // from them. The grid's top margin is 22.5dp for half-sized tiles and
                            // 58.5dp otherwise, still measured from the preview's bottom edge.
                            BoxWithConstraints(
                                modifier = containerModifier(
                                    Modifier.constrainAs(grid) {
                                        top.linkTo(
                                            preview.bottom,
                                            margin = (if (data.value.halfSized) 45 else 117).dp / 2
                                        )
                                        start.linkTo(parent.start)
                                        end.linkTo(parent.end)
                                        bottom.linkTo(parent.bottom)
                                        height = Dimension.fillToConstraints
                                    }.clipToBounds()
                                )
                            ) {
                                // Composed before GridView, so in the box it is placed beneath the
                                // grid in drawing order.
                                focusFrame()
                                // Half-sized pages use the functional tile dimensions for both
                                // width and height; other pages use the regular tile dimensions.
                                val tileWidth = if (data.value.halfSized) {
                                    Tiles.Constants.functionalTileWidth
                                } else {
                                    Tiles.Constants.tileWidth
                                }
                                val constants = CatalogWithGrid.Constants
                                // Each column takes one tile width plus one horizontal spacer.
                                val columnWidth = tileWidth + constants.T_CATALOG_WITH_GRID_TILE_SPACER_X
                                // Each row takes one tile height plus one vertical spacer.
                                val rowHeight = (if (data.value.halfSized) {
                                    Tiles.Constants.functionalTileHeight
                                } else {
                                    Tiles.Constants.tileHeight
                                }) + constants.T_CATALOG_WITH_GRID_TILE_SPACER_Y
                                // Rounded up, so a partly visible row still counts. For example,
                                // with maxHeight 500dp and rowHeight 200dp, 2.5 becomes 3 rows.
                                val rows = ceil(maxHeight / rowHeight).toInt()
                                // n tiles fit when n·tile + (n−1)·spacer ≤ width, which is
                                // n·columnWidth ≤ width + spacer, hence the added spacer. With a
                                // 200dp tile, columnWidth is 207.5dp; maxWidth 1000dp gives 1007.5
                                // / 207.5 = 4.85, truncated to 4 columns.
                                val columns = ((maxWidth + constants.T_CATALOG_WITH_GRID_TILE_SPACER_X) / columnWidth).toInt()
                                // Runs after each successful composition, so the next rebuild of
                                // the remembered title and position uses the measured column count
                                // instead of the 6 or 4 guess.
                                SideEffect { measuredColumns.value = columns }

                                val gridPrinter = Logger.printer
                                if (gridPrinter != null && Logger.minLevel <= Logger.Level.DEBUG) {
                                    gridPrinter(TAG, "render Grid  $columns x $rows", null, null, null)
                                }

                                // Given the measured shape, the items and the row and column
                                // selections. Selection changes come back through onSelection, and
                                // missing indices through onSelectedLine.
                                GridView(
                                    config = GridConfig(
                                        rows,
                                        columns,
                                        sizeOf(columnWidth, rowHeight),
                                        "grid_",
                                        true,
                                        0,
                                        ListFocusLayer.Foreground
                                    ),
                                    items = data.value.items,
                                    // Requests the range between the lowest and the highest missing index
                                    onSelectedLine = { missingIds: List<Int> ->
                                        if (loadItems != null) {
                                            // Launched, not awaited, so the callback returns at
                                            // once. Several launches may run at the same time when
                                            // missing indices are reported repeatedly.
                                            coroutineScope.launch {
                                                // An empty missingIds list yields the range 0 to 0.
                                                loadItems(missingIds.minOrNull() ?: 0, missingIds.maxOrNull() ?: 0)
                                            }
                                        }
                                    },
                                    selectedLine = rowState.selection,
                                    selectedColumn = columnState.selection,
                                    onSelection = { row: Int?, column: Int? ->
                                        onSelectionChanged?.invoke(column)
                                        onFocus?.invoke(row)
                                        titleAndPosition2.value = buildTitleAndPosition(
                                            col = column,
                                            row = row,
                                            size = data.value.items.size,
                                            itemsPerRow = columns,
                                            title = data.value.title,
                                            showMaxItems = data.value.showMaxItems
                                        )
                                        val selectionPrinter = Logger.printer
                                        if (selectionPrinter != null && Logger.minLevel <= Logger.Level.DEBUG) {
                                            selectionPrinter(
                                                TAG,
                                                "onSelChanged End: $column x $row -> ${titleAndPosition2.value} - $titleAndPosition2",
                                                null,
                                                null,
                                                null
                                            )
                                        }
                                    },
                                    itemRenderer = { itemModifier, item, itemId ->
                                        renderTile(itemModifier, item, itemId)
                                    }
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Pairs the title with the 1-based position of the selected item, or with null for an empty grid.
 */
private fun buildTitleAndPosition(
    col: Int?,
    row: Int?,
    size: Int,
    itemsPerRow: Int,
    title: String,
    showMaxItems: Boolean,
): Pair<String, String?> {
    // An empty grid gives no position at all, whatever the selection.
    val index = if (size == 0) {
        null
    } else {
        ((col ?: 0) + itemsPerRow * (row ?: 0))
            .plus(1)
            .coerceAtMost(size)
            .let {
                // With col 2, row 1 and 4 per row, the index is 2 + 4 + 1 = 7. Capped to size 5 it
                // becomes 5, shown as "5" or, with showMaxItems, "5/5".
                if (!showMaxItems) {
                    it.toString()
                } else {
                    "$it/$size"
                }
            }
    }
    // The title is returned unchanged. Only the second element depends on the selection.
    return title to index
}

/**
 * Picks the backdrop URL: backgroundImageUrl when it is neither null nor blank, else
 * pageBackgroundImageUrl under the same test, else an empty string. The theme background URL is
 * passed on separately as imageData.
 */
@Composable
private fun renderLabel(data: State<CatalogWithGrid.ImageInfo>) {
    val value = data.value
    // The smart casts after isNullOrBlank let the non-null branches be assigned to a non-null
    // String.
    val label: String = if (!value.backgroundImageUrl.isNullOrBlank()) {
        value.backgroundImageUrl
    } else if (!value.pageBackgroundImageUrl.isNullOrBlank()) {
        value.pageBackgroundImageUrl
    } else {
        ""
    }

    // Rendered with lane behavior and the BelowStage focus state for every catalog grid page.
    Backdrop.renderBackgroundImage(
        behavior = Behavior.Lane,
        imageUrl = label,
        targetFocus = PageFocusState.BelowStage,
        imageData = data.value.themeBackgroundImageUrl,
    )
}

/**
 * Draws one grid cell. A null item, null data or null tile all end in the null branch of the when.
 * Each tile is wrapped in a navigation element whose left and right targets come from the tile.
 */
@Composable
private fun <T> renderTile(modifier: Modifier, item: ListItem<CatalogWithGrid.CatalogWithGridItem<T>>?, id: String) {
    val baseData = item?.data
    val baseTile = baseData?.tile
    // The tile's own click handler goes to Flashing. Every branch below then receives Flashing's
    // onClickFlashing, not this raw lambda.
    var lambda: (() -> Unit)? = baseTile?.onClick

    // Both the navigation element's onClick and each tile's onClick use the onClickFlashing that
    // Flashing provides.
    Flashing(onClickFlashing = lambda) {
        Navigation.Element(
            id = id,
            autoFocus = false,
            leftNavigation = baseTile?.leftNavigation,
            rightNavigation = baseTile?.rightNavigation,
            onClick = onClickFlashing
        ) {
            // A missing item or tile renders an empty tile in its place. Tile kinds other
            // than the three listed render nothing inside the navigation element.
            when (baseTile) {
                null -> ClickableTile(modifier = modifier, contentDescription = "", onClick = {})
                is Tiles.SquaredTile -> ClickableTile(
                    modifier,
                    baseTile.contentDescription,
                    baseTile.text,
                    baseTile.icon,
                    this@Flashing.onClickFlashing,
                    baseTile.content
                )
                is Tiles.FunctionalTile -> M_Tile_Functional(
                    modifier,
                    baseTile.checked,
                    baseTile.text,
                    baseTile.contentDescription,
                    baseTile.painter,
                    baseTile.backgroundColor,
                    baseTile.backgroundImageUrl,
                    baseTile.backgroundImageDrawable,
                    baseTile.imageUrl,
                    baseTile.channelLogoUrl,
                    baseTile.topIcon,
                    FunctionalTileBehavior.SizeM,
                    onClick = this@Flashing.onClickFlashing,
                    content = baseTile.content
                )
                // A content tile: its text as the title, the system label over the image, the
                // editorial label as the subtitle badge.
                is Tiles.ContentTile -> TileElement(
                    modifier,
                    baseTile.text,
                    baseTile.contentDescription,
                    baseTile.backgroundImageDrawable,
                    baseTile.backgroundImageUrl,
                    baseTile.defaultBackgroundIcon,
                    baseTile.channelLogoUrl,
                    baseTile.channelLogoDrawable,
                    baseTile.progress,
                    baseTile.titleIcon,
                    baseTile.editorialLabel,
                    baseTile.systemLabel,
                    baseTile.iconLabel,
                    null,
                    this@Flashing.onClickFlashing,
                    baseTile.content
                )
                // A featured grid's tile (the grid page's featured items): the audio tile, its
                // image or, without one, its placeholder icon and its title.
                is Tiles.AudioTile -> AudioTileContent(
                    modifier,
                    baseTile.contentDescription,
                    baseTile.text,
                    baseTile.backgroundImageUrl,
                    baseTile.topIcon,
                    baseTile.defaultBackgroundIcon,
                    this@Flashing.onClickFlashing,
                    baseTile.content
                )
                else -> {}
            }
        }
    }
}

/** [renderTile] for a list item of any tile type, as CatalogWithGridComposables hands it on. */
@Suppress("UNCHECKED_CAST")
@Composable
internal fun renderTileWrapper(modifier: Modifier, item: ListItem<*>?, id: String) =
    renderTile(modifier, item as ListItem<CatalogWithGrid.CatalogWithGridItem<Any?>>?, id)

/**
 * Horizontal gap between tiles, added once per column in columnWidth and once to maxWidth when
 * counting columns.
 */
val CatalogWithGrid.Constants.T_CATALOG_WITH_GRID_TILE_SPACER_X: Dp
    get() = 15.dp / 2

/**
 * Vertical gap added to each row's tile height, which makes up rowHeight.
 */
val CatalogWithGrid.Constants.T_CATALOG_WITH_GRID_TILE_SPACER_Y: Dp
    get() = 117.dp / 2
