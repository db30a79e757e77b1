package fenvelor

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.lane.TVImage
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText
import app.list.ListConfiguration
import app.list.ListItem
import app.list.ListSelection
import app.list.renderItems
import app.navigation.layer.FocusNavigator
import app.navigation.layer.Key
import app.navigation.layer.KeyFilter
import app.navigation.layer.LayerScope
import app.navigation.layer.NavSelection
import app.navigation.layer.NavigationOverrides
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.list.ListOrientation
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.navigation.Element
import de.meldalio.android.compose.navigation.MeasurementRefPoints
import de.meldalio.android.compose.ui.molecules.tile.DataTile
import de.meldalio.android.compose.ui.molecules.tile.M_TILE_CONTENT_HEIGHT
import de.meldalio.android.compose.ui.molecules.tile.M_TILE_CONTENT_WIDTH
import de.meldalio.android.compose.ui.molecules.tile.M_TILE_PORTRAIT_HEIGHT
import de.meldalio.android.compose.ui.molecules.tile.M_TILE_PORTRAIT_WIDTH
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import theme.LocalFocusColors
import tv.theme.AppTheme

/** A landscape lane is a content tile high plus 25dp, as the squared lane is (see laneBaseSquaredHeight). */
fun FenveLor.Defaults.landscapeHeight(): Dp = Tiles.Constants.M_TILE_CONTENT_HEIGHT + (50.dp / 2)

/** Four landscape tiles from index 0, each slot a content tile wide plus 12dp. */
fun FenveLor.Defaults.landscapeListConfig(): ListConfiguration = ListConfiguration(
    centralIndex = 0,
    itemCount = 4,
    itemSize = Tiles.Constants.M_TILE_CONTENT_WIDTH + (24.dp / 2),
    orientation = ListOrientation.Horizontal
)

/**
 * A lane of tiles: the title above it when showTitle is set, then the tiles in a horizontal list
 * laid out by [customListConfig] (the list moves the focus with LEFT/RIGHT and reports the focused
 * index to onIndexChanged). OK on a tile runs the tile's onClick, then onItemClick with its index.
 * The lane is one container named [tag]: onFocusIn/onFocusOut hear the focus enter and leave it,
 * onLeft/onRight/onUp/onDown (and onEnter/onBack, OK and BACK) hear those keys while it holds the focus (they
 * don't consume them). A [disabled] lane takes no focus; [autofocus] marks the container focused, [onKeyEvent] hears
 * the focus moving within it, [onUpdateRequested] runs once the focus has settled on it. [laneItems], where given, are
 * the tiles at their places in the lane (a place still to load holds a placeholder, which draws nothing), and
 * [onRetrieveData] asks for the places in and next to the shown window that hold no tile yet.
 */
@Composable
fun <T : Tiles.BaseTile<*, *>> FenveLor.renderLane(
    modifier: Modifier = Modifier,
    tag: String,
    dataItem: FenveLor.LaneItem<T>,
    listSelection: ListSelection? = null,
    onIndexChanged: ((Int) -> Unit)? = null,
    onItemClick: ((Int) -> Unit)? = null,
    customListConfig: ListConfiguration = FenveLor.Defaults.landscapeListConfig(),
    fixedFocus: Boolean = false,
    showTitle: Boolean = false,
    isEditable: Boolean = false,
    refPoints: MeasurementRefPoints? = null,
    overrides: NavigationOverrides? = null,
    navSelection: NavSelection? = null,
    onFocusIn: ((FocusNavigator) -> Unit)? = null,
    onFocusOut: ((FocusNavigator) -> Unit)? = null,
    onLeft: ((FocusNavigator) -> Unit)? = null,
    onRight: ((FocusNavigator) -> Unit)? = null,
    onUp: ((FocusNavigator) -> Unit)? = null,
    onDown: ((FocusNavigator) -> Unit)? = null,
    content: @Composable (() -> Unit)? = null,
    autofocus: Boolean = false,
    disabled: Boolean = false,
    onEnter: ((FocusNavigator) -> Unit)? = null,
    onBack: ((FocusNavigator) -> Unit)? = null,
    onKeyEvent: ((FocusNavigator) -> Unit)? = null,
    onUpdateRequested: ((FocusNavigator) -> Unit)? = null,
    laneItems: Array<ListItem<T>>? = null,
    onRetrieveData: ((List<Int>) -> Unit)? = null,
) {
    val items = laneItems ?: remember(dataItem.tiles) {
        dataItem.tiles.mapIndexed { index, tile -> ListItem(dataIndex = index, data = tile) }.toTypedArray()
    }
    // A fixed focus that the configuration sets stays, whatever the parameter says.
    val config = customListConfig.copy(fixedFocus = customListConfig.fixedFocus || fixedFocus, navigationIdPrefix = tag + "_list")
    LayerScope.Container(
        id = tag,
        overrides = overrides,
        selection = navSelection,
        onFocusEnter = onFocusIn,
        onFocusLeave = onFocusOut,
        focused = autofocus,
        filter = if (disabled) ({ true }) else null,
        onKeyEvent = onKeyEvent,
        onFocus = onUpdateRequested,
    ) {
        val lane = this
        listOf(KeyCodeConfig.LEFT_KEY to onLeft, KeyCodeConfig.RIGHT_KEY to onRight, KeyCodeConfig.UP_KEY to onUp, KeyCodeConfig.DOWN_KEY to onDown,
            KeyCodeConfig.OK_KEY to onEnter, KeyCodeConfig.BACK_KEY to onBack)
            .forEach { (key, handler) -> if (handler != null) LayerScope.Key(KeyFilter(key)) { handler(lane); false } }
        // The lane's area is the container's, so the focus finds it below or above its neighbours.
        Column(containerModifier(modifier)) {
            val title = dataItem.coloredTitle
            if (showTitle && title != null) {
                StringText(title.text, Modifier.padding(bottom = 12.dp / 2), style = AppTheme.typography.title, color = AppTheme.colors.safeWhite, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
            renderItems(
                items,
                config,
                selection = listSelection,
                onRetrieveData = onRetrieveData,
                onSelectionChanged = { index -> onIndexChanged?.invoke(index) },
            ) { itemModifier, viewItem, id ->
                val tile = viewItem.item.data ?: return@renderItems
                val index = viewItem.item.dataIndex
                if (tile is Tiles.SquaredTile<*>) {
                    Tiles.DataTile(itemModifier, id, tile)
                    return@renderItems
                }
                LayerScope.Element(
                    id = id,
                    refPoints = refPoints,
                    onFocusEnter = tile.onFocusIn,
                    onFocusExit = tile.onFocusOut,
                    onClick = { tile.onClick(); onItemClick?.invoke(index) },
                ) {
                    val focused = visibilityFlag.flag.value
                    Box(
                        itemModifier
                            .size(config.itemSize - (24.dp / 2), Tiles.Constants.M_TILE_CONTENT_HEIGHT)
                            .applyFocusModifier()
                            .modifyFocus()
                            .clip(RoundedCornerShape(6.dp / 2))
                            .background(AppTheme.colors.tileBackground)
                            .then(if (focused) Modifier.border(4.dp / 2, LocalFocusColors.current.focusedTileBackground, RoundedCornerShape(6.dp / 2)) else Modifier)
                    ) {
                        tile.laneImageUrl()?.let { TVImage(Modifier.fillMaxSize(), it, contentScale = ContentScale.Crop) }
                        tile.laneLabel()?.let {
                            StringText(it, Modifier.align(Alignment.BottomStart).padding(12.dp / 2), style = LocalTextStyle.current.merge(AppTheme.typography.tileLabel), maxLines = 2, overflow = TextOverflow.Ellipsis)
                        }
                        tile.laneContent()?.invoke()
                    }
                }
            }
            content?.invoke()
        }
    }
}

private fun Tiles.BaseTile<*, *>.laneImageUrl(): String? = when (this) {
    is Tiles.ContentTile<*> -> backgroundImageUrl
    is Tiles.FunctionalTile<*> -> backgroundImageUrl ?: imageUrl
    is Tiles.AudioTile<*> -> backgroundImageUrl
    is Tiles.PortraitTile<*> -> backgroundImageUrl
    is Tiles.SquaredTile<*> -> backgroundImageUrl
}

private fun Tiles.BaseTile<*, *>.laneLabel(): String? = when (this) {
    is Tiles.ContentTile<*> -> text
    is Tiles.FunctionalTile<*> -> text?.text
    is Tiles.AudioTile<*> -> text
    is Tiles.PortraitTile<*> -> text
    is Tiles.SquaredTile<*> -> text?.text
}

private fun Tiles.BaseTile<*, *>.laneContent(): (@Composable () -> Unit)? = when (this) {
    is Tiles.ContentTile<*> -> content
    is Tiles.FunctionalTile<*> -> content
    is Tiles.AudioTile<*> -> content
    is Tiles.PortraitTile<*> -> content
    is Tiles.SquaredTile<*> -> content
}

/** The landscape lane's height in the maxi player's form (the defaults passed as the argument). */
@JvmName("landscapeHeightOf")
fun landscapeHeight(defaults: FenveLor.Defaults): Dp = defaults.landscapeHeight()

/** A portrait lane is a portrait tile high plus 25dp. */
fun FenveLor.Defaults.portraitHeight(): Dp = Tiles.Constants.M_TILE_PORTRAIT_HEIGHT + (50.dp / 2)

/** Four portrait tiles from index 0, each slot a portrait tile wide plus 12dp. */
fun FenveLor.Defaults.portraitListConfig(): ListConfiguration =
    landscapeListConfig().copy(itemSize = Tiles.Constants.M_TILE_PORTRAIT_WIDTH + (24.dp / 2))

/**
 * [renderLane] in the portrait lane's words: [laneId] its tag, [showHeader] its title; the lane
 * draws no footer or background of its own.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun <T : Tiles.BaseTile<*, *>> FenveLor.renderLane(
    modifier: Modifier, laneId: String, dataItem: FenveLor.LaneItem<T>, selection: ListSelection?,
    onSelectionChanged: ((Int) -> Unit)?, listConfig: ListConfiguration, showHeader: Boolean, showFooter: Boolean,
    showBackground: Boolean, measurementRefPoints: MeasurementRefPoints?, navigationOverrides: NavigationOverrides?,
    navSelection: NavSelection?, onFocusLeft: ((FocusNavigator) -> Unit)?, onFocusRight: ((FocusNavigator) -> Unit)?,
    onFocusUp: ((FocusNavigator) -> Unit)?, onFocusDown: ((FocusNavigator) -> Unit)?,
    onFocusEntered: ((FocusNavigator) -> Unit)?, onFocusExited: ((FocusNavigator) -> Unit)?,
) = renderLane(
    modifier, laneId, dataItem, selection, onSelectionChanged, customListConfig = listConfig, showTitle = showHeader,
    refPoints = measurementRefPoints, overrides = navigationOverrides, navSelection = navSelection,
    onFocusIn = onFocusEntered, onFocusOut = onFocusExited, onLeft = onFocusLeft, onRight = onFocusRight,
    onUp = onFocusUp, onDown = onFocusDown,
)

/** The audio lane's default width: the landscape list's visible tiles. */
fun FenveLor.Defaults.laneWidth(): Dp = landscapeListConfig().let { it.itemSize * it.itemCount }

/** The default lane style: the landscape list. */
fun FenveLor.Defaults.laneStyle(): ListConfiguration = landscapeListConfig()

/** The list [bounded] at its ends, or wrapping round as a carousel. */
fun ListConfiguration.copy(bounded: Boolean): ListConfiguration = copy(useCarousel = !bounded)

/**
 * [renderLane] in the audio lane's words (fenvelor/TileLane.kt): [name] its tag, [style] its list, [overrides]
 * (else [navOverrides]) its neighbours; the lane's title (where it has one) stands above its tiles; a [hidden] lane
 * draws nothing.
 */
@Composable
fun <T : Tiles.BaseTile<*, *>> FenveLor.LaneBase(
    modifier: Modifier, name: String, dataItem: FenveLor.LaneItem<T>, selection: ListSelection?, onIndexChange: ((Int) -> Unit)?,
    style: ListConfiguration, autofocus: Boolean, disabled: Boolean, hidden: Boolean, overrides: NavigationOverrides?,
    navOverrides: NavigationOverrides?, navSelection: NavSelection?, onFocusIn: ((FocusNavigator) -> Unit)?,
    onFocusOut: ((FocusNavigator) -> Unit)?, onUpdateRequested: ((FocusNavigator) -> Unit)?, onEnter: ((FocusNavigator) -> Unit)?,
    onBack: ((FocusNavigator) -> Unit)?, onKeyEvent: ((FocusNavigator) -> Unit)?, content: (@Composable () -> Unit)?,
) {
    if (hidden) return
    renderLane(modifier, name, dataItem, selection, onIndexChange, customListConfig = style, showTitle = true, overrides = overrides ?: navOverrides,
        navSelection = navSelection, onFocusIn = onFocusIn, onFocusOut = onFocusOut, content = content, autofocus = autofocus,
        disabled = disabled, onEnter = onEnter, onBack = onBack, onKeyEvent = onKeyEvent, onUpdateRequested = onUpdateRequested)
}
