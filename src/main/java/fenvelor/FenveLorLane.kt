/*
 * Renders a horizontally scrolling lane of tiles from a FenveLor row, at a normal height or a
 * taller edit-mode height. Both public entry points write an optional debug trace and draw a
 * fixed-height Spacer for an empty row. Otherwise they pass every parameter to the private
 * implementation, and the two paths differ only in height and the three edit-mode animatables. The
 * implementation computes a scroll offset for every tile once per row. It scrolls to that offset
 * when a tile gains focus, and once per row for the first edit-mode tile flagged as selected.
 * Navigation ids built by tileIdFor are the shared key linking the rendered tiles, the offset
 * table and the focus callback.
 */
package fenvelor

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.TweenSpec
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import androidx.compose.ui.util.fastFirstOrNull
import androidx.compose.ui.util.fastForEachIndexed
import app.settings2.toGenericComposableFlags as debugSettings
import app.settings2.toComposeScope as dependencies
import app.configuration.AppContext
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.ui.molecules.tile.AddTile
import de.meldalio.android.compose.ui.molecules.tile.ContentTile
import de.meldalio.android.compose.ui.molecules.tile.EditModeTile
import de.meldalio.android.compose.ui.molecules.tile.PERSONAL_BAR_TILE_WIDTH
import de.meldalio.android.compose.ui.molecules.tile.SpacerTile
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import de.meldalio.systemmonitoring.ItemTypes
import de.meldalio.systemmonitoring.LaneTypes
import de.meldalio.util.log.Logger
import app.easing.Easings
import kotlinx.coroutines.launch
import app.navigation.layer.renderNavigationHost as FocusGroup
import app.navigation.layer.MeasurementRefPointsPart as FocusProperties
import app.navigation.layer.NavSelection
import app.navigation.layer.LayerScope as NavigationElement
import app.navigation.layer.FocusNavigator as NavigationEvent
import app.navigation.layer.KeyFilter
import app.navigation.layer.Key
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import fenvelor.FenveLor.Row.Item as ItemRow
import app.navigation.layer.NavigationOverrides
import app.monitoring.context.BaseAttribute
import app.lane.ScrollableRow
import app.lane.rememberScrollState as rememberScrollableRowState
import tagging.UITagging
import valraren.UITaggingData
import tv.theme.AppTheme

/**
 * Edit-mode lane height: 352.dp / 2 = 176.dp, taller than the normal 163.dp lane.
 */
val FenveLor.Defaults.O_LANEBASE_FENVELOR_EDITMODE_HEIGHT: Dp
    get() = 352.dp / 2

/**
 * Normal lane height: 326.dp / 2 = 163.dp. The empty-row spacer in render uses it too.
 */
val FenveLor.Defaults.O_LANEBASE_FENVELOR_HEIGHT: Dp
    get() = 326.dp / 2

/**
 * Gap of 7.5.dp placed before every tile except the one at index 0. It is also added to the tile
 * width to make one scroll slot.
 */
val FenveLor.Defaults.O_LANEBASE_FENVELOR_ITEM_SPACE: Dp
    get() = 15.dp / 2

/**
 * Prefix of every tile navigation id. tileIdFor appends the numeric id with minus signs turned
 * into underscores, so id -3 gives fenveLorTile_3 and id 12 gives fenveLorTile12.
 */
val FenveLor.Defaults.O_LANEBASE_FENVELOR_NAVIGATION_ID_PREFIX: String
    get() = "fenveLorTile"

/**
 * Base threshold for the offset table: tiles up to this index, or up to this many places past a
 * spacer plus one, keep the same scroll offset.
 */
private val FenveLor.Defaults.O_LANEBASE_FENVELOR_STABLE_ITEMCOUNT: Int
    get() = 5

/**
 * Draws a lane at the normal height. Rows that are neither EmptyRow nor Item render nothing, and
 * the edit-mode animatables stay null on this path.
 */
@Composable
fun <T> FenveLor.render(
    modifier: Modifier = Modifier,
    id: String,
    dataItem: FenveLor.Row<T>,
    onItemClick: ((Int?) -> Unit)? = null,
    scrollState: ScrollState = rememberScrollableRowState(),
    isTileInteractive: Boolean = true,
    isInitiallyFocused: Boolean = false,
    isFocusRestorable: Boolean = false,
    editModeEnabled: Boolean = false,
    isFocusTrapped: Boolean = false,
    isVisible: Boolean = true,
    contentPadding: PaddingValues = PaddingValues(
        start = AppTheme.dimens.safeAreaStart,
        end = AppTheme.dimens.safeAreaEnd,
    ),
    focusProperties: FocusProperties? = null,
    navigationOverrides: NavigationOverrides? = null,
    navSelection: NavSelection? = null,
    onFocus: ((NavigationEvent) -> Unit)? = null,
    onFocusLost: ((NavigationEvent) -> Unit)? = null,
    onNavigateLeft: ((NavigationEvent) -> Unit)? = null,
    onNavigateRight: ((NavigationEvent) -> Unit)? = null,
    onNavigateUp: ((NavigationEvent) -> Unit)? = null,
    onNavigateDown: ((NavigationEvent) -> Unit)? = null,
) {
    // Debug trace. It runs only when logging is enabled in the settings, a debug sink is installed
    // and the logger level admits DEBUG.
    if (AppContext.dependencies().debugSettings().isLoggingEnabled) {
        val sink = Logger.debugSink
        if (sink != null && Logger.level <= Logger.Level.DEBUG) {
            sink("O_LaneBase_Fenvelor", "render", null, null, true)
        }
    }

    when (dataItem) {
        is FenveLor.Row.EmptyRow -> Spacer(Modifier.height(FenveLor.Defaults.O_LANEBASE_FENVELOR_HEIGHT))
        is ItemRow -> FenveLorImplementation(
            modifier = modifier,
            id = id,
            dataItem = dataItem,
            onItemClick = onItemClick,
            scrollState = scrollState,
            isTileInteractive = isTileInteractive,
            isInitiallyFocused = isInitiallyFocused,
            isFocusRestorable = isFocusRestorable,
            editModeEnabled = editModeEnabled,
            height = FenveLor.Defaults.O_LANEBASE_FENVELOR_HEIGHT,
            isFocusTrapped = isFocusTrapped,
            isVisible = isVisible,
            contentPadding = contentPadding,
            focusProperties = focusProperties,
            navigationOverrides = navigationOverrides,
            navSelection = navSelection,
            onFocus = onFocus,
            onFocusLost = onFocusLost,
            onNavigateLeft = onNavigateLeft,
            onNavigateRight = onNavigateRight,
            onNavigateUp = onNavigateUp,
            onNavigateDown = onNavigateDown,
        )
        else -> {}
    }
}

/**
 * Same dispatch as render, but it uses the edit-mode height and hands the three animatables to
 * every edit-mode tile. Here isVisible defaults to false rather than true.
 */
@Composable
fun <T> FenveLor.renderEditMode(
    modifier: Modifier = Modifier,
    id: String,
    dataItem: FenveLor.Row<T>,
    onItemClick: ((Int?) -> Unit)? = null,
    editModeHorizontalAnimatable: Animatable<Float, AnimationVector1D>,
    editModeVerticalAnimatable: Animatable<Float, AnimationVector1D>,
    editModeChangeAnimatable: Animatable<Float, AnimationVector1D>,
    scrollState: ScrollState = rememberScrollableRowState(),
    isTileInteractive: Boolean = true,
    isInitiallyFocused: Boolean = false,
    isFocusRestorable: Boolean = false,
    editModeEnabled: Boolean = false,
    isFocusTrapped: Boolean = false,
    isVisible: Boolean = false,
    contentPadding: PaddingValues = PaddingValues(
        start = AppTheme.dimens.safeAreaStart,
        end = AppTheme.dimens.safeAreaEnd,
    ),
    focusProperties: FocusProperties? = null,
    navigationOverrides: NavigationOverrides? = null,
    navSelection: NavSelection? = null,
    onFocus: ((NavigationEvent) -> Unit)? = null,
    onFocusLost: ((NavigationEvent) -> Unit)? = null,
    onNavigateLeft: ((NavigationEvent) -> Unit)? = null,
    onNavigateRight: ((NavigationEvent) -> Unit)? = null,
    onNavigateUp: ((NavigationEvent) -> Unit)? = null,
    onNavigateDown: ((NavigationEvent) -> Unit)? = null,
) {
    // Same trace and same "render" message as in render, so the two entry points cannot be told
    // apart in the log.
    if (AppContext.dependencies().debugSettings().isLoggingEnabled) {
        val sink = Logger.debugSink
        if (sink != null && Logger.level <= Logger.Level.DEBUG) {
            sink("O_LaneBase_Fenvelor", "render", null, null, true)
        }
    }

    // An empty row still takes the full edit-mode height.
    when (dataItem) {
        is FenveLor.Row.EmptyRow -> Spacer(Modifier.height(FenveLor.Defaults.O_LANEBASE_FENVELOR_EDITMODE_HEIGHT))
        is ItemRow -> FenveLorImplementation(
            modifier = modifier,
            id = id,
            dataItem = dataItem,
            onItemClick = onItemClick,
            editModeHorizontalAnimatable = editModeHorizontalAnimatable,
            editModeVerticalAnimatable = editModeVerticalAnimatable,
            editModeChangeAnimatable = editModeChangeAnimatable,
            scrollState = scrollState,
            isTileInteractive = isTileInteractive,
            isInitiallyFocused = isInitiallyFocused,
            isFocusRestorable = isFocusRestorable,
            editModeEnabled = editModeEnabled,
            height = FenveLor.Defaults.O_LANEBASE_FENVELOR_EDITMODE_HEIGHT,
            isFocusTrapped = isFocusTrapped,
            isVisible = isVisible,
            contentPadding = contentPadding,
            focusProperties = focusProperties,
            navigationOverrides = navigationOverrides,
            navSelection = navSelection,
            onFocus = onFocus,
            onFocusLost = onFocusLost,
            onNavigateLeft = onNavigateLeft,
            onNavigateRight = onNavigateRight,
            onNavigateUp = onNavigateUp,
            onNavigateDown = onNavigateDown,
        )
        else -> {}
    }
}

/**
 * Builds the lane in this order: a focus container, arrow-key listeners, the scrollable row, then
 * one tile per row entry chosen by its type. Entries of other types draw nothing, but they still
 * take an index and get an entry in tilePositions.
 */
@Composable
private fun <T> FenveLorImplementation(
    modifier: Modifier = Modifier,
    id: String,
    dataItem: ItemRow<T>,
    onItemClick: ((Int?) -> Unit)? = null,
    editModeHorizontalAnimatable: Animatable<Float, AnimationVector1D>? = null,
    editModeVerticalAnimatable: Animatable<Float, AnimationVector1D>? = null,
    editModeChangeAnimatable: Animatable<Float, AnimationVector1D>? = null,
    scrollState: ScrollState,
    isTileInteractive: Boolean = true,
    isInitiallyFocused: Boolean = false,
    isFocusRestorable: Boolean = false,
    editModeEnabled: Boolean = false,
    height: Dp,
    isFocusTrapped: Boolean = false,
    isVisible: Boolean = true,
    contentPadding: PaddingValues,
    focusProperties: FocusProperties? = null,
    navigationOverrides: NavigationOverrides? = null,
    navSelection: NavSelection? = null,
    onFocus: ((NavigationEvent) -> Unit)? = null,
    onFocusLost: ((NavigationEvent) -> Unit)? = null,
    onNavigateLeft: ((NavigationEvent) -> Unit)? = null,
    onNavigateRight: ((NavigationEvent) -> Unit)? = null,
    onNavigateUp: ((NavigationEvent) -> Unit)? = null,
    onNavigateDown: ((NavigationEvent) -> Unit)? = null,
) {
    // Separate trace so the implementation's recompositions can be told apart from the entry
    // points'.
    if (AppContext.dependencies().debugSettings().isLoggingEnabled) {
        val sink = Logger.debugSink
        if (sink != null && Logger.level <= Logger.Level.DEBUG) {
            sink("O_LaneBase_Fenvelor", "FenveLorImplementation - render", null, null, true)
        }
    }

    // Scope tied to this composition. Scroll animations launched from it are cancelled when the
    // lane leaves composition.
    val coroutineScope = rememberCoroutineScope()

    // Captured so the launched scroll coroutines can convert dp offsets to pixels.
    val density = LocalDensity.current

    // Navigation id of the tile that last reported focus, saved across recreation. It drives
    // isSelected and the IsSelected tag. It is set only in onFocus callbacks and never cleared
    // when a tile loses focus.
    val selectedTileId = rememberSaveable { mutableStateOf("") }

    // Scroll offset of every tile; after the spacer the stable block is shifted by the spacer's slot
    val tilePositions = remember(dataItem) {
        // One slot is a tile width plus the gap, so each step moves the lane by one tile.
        val tileSlotWidth = Tiles.Constants.PERSONAL_BAR_TILE_WIDTH + FenveLor.Defaults.O_LANEBASE_FENVELOR_ITEM_SPACE
        // 0.dp / 2 is simply zero.
        var currentPosition = 0.dp / 2
        // Tiles whose index is at or below this threshold keep the current offset instead of
        // advancing.
        var stableItemCount = FenveLor.Defaults.O_LANEBASE_FENVELOR_STABLE_ITEMCOUNT

        // Without a spacer, indices 0 to 5 get offset 0, index 6 gets one slot and index 7 two
        // slots. With a spacer at index 2, indices 0 and 1 get 0, the spacer and indices 3 to 8
        // get three slots, and index 9 gets four.
        dataItem.tiles.mapIndexed { index, item ->
            if (item is FenveLor.FenveLorSpacer<*>) {
                // A spacer at index i moves the threshold to i + 6. The six tiles after it
                // therefore share the spacer's offset.
                stableItemCount = FenveLor.Defaults.O_LANEBASE_FENVELOR_STABLE_ITEMCOUNT + index + 1
                // The offset jumps to the slot just past the spacer, whatever value it had reached
                // before. A later spacer therefore resets an offset that has been growing.
                currentPosition = (index + 1) * tileSlotWidth
            } else if (index > stableItemCount) {
                currentPosition += tileSlotWidth
            }
            // The stored item id is the tileIdFor navigation id. The selection scroll and the
            // focus callback match on this same id.
            TilePosition(item.id, tileIdFor(item.id), currentPosition)
        }
    }

    // Auto-scroll logic for selected tiles
    remember(dataItem) {
        // remember is keyed on the row, so this runs only when dataItem changes. It picks the
        // first edit-mode tile flagged as selected; if none is flagged, it does nothing.
        val selectedTile = dataItem.tiles.fastFirstOrNull {
            it is FenveLor.FenveLorTileEditMode<*> && it.editModeSelected
        }
        if (selectedTile != null) {
            val tileId = tileIdFor(selectedTile.id)
            // Both sides come from tileIdFor applied to the same row, so the match is by
            // navigation id.
            val position = tilePositions.firstOrNull { it.itemId == tileId }
            if (position != null) {
                // The scroll is launched rather than awaited because composition cannot suspend.
                coroutineScope.launch {
                    scrollToItem(
                        scrollState = scrollState,
                        density = density,
                        position = position,
                    )
                }
            }
        }
        // The remembered value is never read. remember is used only so the block runs once per
        // row.
        null
    }

    // Focus container for the whole lane. It starts focused when isInitiallyFocused is set, is
    // sticky when isFocusTrapped is set, and forwards focus enter and leave to onFocus and
    // onFocusLost. Its filter lambda reads isTileInteractive each time it is called.
    NavigationElement.Container(
        id = id,
        focused = isInitiallyFocused,
        filter = { !isTileInteractive },
        sticky = isFocusTrapped,
        refPoints = focusProperties,
        overrides = navigationOverrides,
        selection = navSelection,
        onFocusEnter = onFocus,
        onFocusLeave = onFocusLost,
    ) {
        // The lane hears the arrow keys while it holds the focus, without consuming them.
        val lane = this
        // A listener is registered only for directions whose handler is not null. Each handler
        // receives the container scope captured as lane.
        listOf(KeyCodeConfig.LEFT_KEY to onNavigateLeft, KeyCodeConfig.RIGHT_KEY to onNavigateRight, KeyCodeConfig.UP_KEY to onNavigateUp, KeyCodeConfig.DOWN_KEY to onNavigateDown)
            .forEach { (key, handler) -> if (handler != null) NavigationElement.Key(KeyFilter(key)) { handler(lane); false } }

        // The caller's modifier gets the chosen lane height before passing through
        // containerModifier. The row scrolls through the same scrollState that scrollToItem
        // animates.
        ScrollableRow(
            modifier = containerModifier(modifier.height(height)),
            scrollState = scrollState,
            contentPadding = contentPadding,
        ) {

            // onGain matches the focused element by the part of its id after the last "::", or by
            // the whole id when it has none, against the tileIdFor ids in tilePositions.
            NavigationElement.FocusGroup(
                onGain = { elementComponent ->
                    val position = tilePositions.firstOrNull { elementComponent.itemId.substringAfterLast("::").equals(it.itemId) }
                    if (position != null) {
                        // Each focus change launches a new animation. ScrollState runs one scroll
                        // at a time, so a newer request cancels an animation still running.
                        coroutineScope.launch {
                            scrollToItem(
                                scrollState = scrollState,
                                density = density,
                                position = position,
                            )
                        }
                        // onItemClick fires when focus is gained, not on a click. It receives the
                        // index stored in the matched TilePosition.
                        onItemClick?.invoke(position.index)
                    } else {
                        // Focus on an element without a matching position reports null.
                        onItemClick?.invoke(null)
                    }
                }
            ) {

                // index counts every entry in the row, spacers and unknown types included. It
                // drives the first-tile padding and the X position tag.
                dataItem.tiles.fastForEachIndexed { index, content ->

                    val tileId = tileIdFor(content.id)

                    // Keying by navigation id lets each tile keep its composition state when the
                    // row's order changes.
                    key(tileId) {
                        // Every branch gives each tile except the one at index 0 the item-space
                        // gap on its start side.
                        when (content) {

                            is FenveLor.FenveLorAddButton -> {
                                // The add tile is always focusable. Its focus only marks it
                                // selected, with no onFocusIn callback to call.
                                Tiles.AddTile(
                                    modifier = Modifier.padding(
                                        start = if (index == 0) 0.dp / 2 else FenveLor.Defaults.O_LANEBASE_FENVELOR_ITEM_SPACE
                                    ),
                                    id = tileId,
                                    isFocusable = true,
                                    isDisabled = content.disabled,
                                    onClick = content.onClick,
                                    onFocus = { selectedTileId.value = tileId },
                                )
                            }

                            is FenveLor.FenveLorSpacer<*> -> {
                                // The spacer is tagged only with its X index, a fixed Y of 1 and
                                // the spacer item type.
                                UITagging.Track {
                                    UITaggingData<Unit>(
                                        listOfNotNull(
                                            BaseAttribute.ItemPositionX(index),
                                            BaseAttribute.ItemPositionY(1),
                                            BaseAttribute.ItemType(ItemTypes.FenveLorSpacer),
                                        )
                                    )
                                }
                                // The spacer tile gets no id or callbacks here, so it has no entry
                                // in the navigation ids used by onGain.
                                Tiles.SpacerTile(
                                    modifier = Modifier.padding(
                                        start = if (index == 0) 0.dp / 2 else FenveLor.Defaults.O_LANEBASE_FENVELOR_ITEM_SPACE
                                    ),
                                )
                            }

                            is FenveLor.FenveLorTile<*> -> {
                                // listOfNotNull drops the checked, lane id and sort id attributes
                                // whenever those values are null.
                                UITagging.Track {
                                    // Tiles before the row's spacerIndex count as primary and the
                                    // rest as secondary. For example, with spacerIndex 3, indices
                                    // 0 to 2 are primary. The same test picks the lane name and
                                    // lane type below.
                                    val isPrimary = index < dataItem.spacerIndex
                                    // The item name falls back to the numeric id when the title or
                                    // its text is null.
                                    UITaggingData<Unit>(
                                        listOfNotNull(
                                            content.checked?.let { BaseAttribute.IsChecked(it) },
                                            BaseAttribute.IsSelected(selectedTileId.value == tileId),
                                            BaseAttribute.ItemName(
                                                (content as? FenveLor.FenveLorTile<*>)?.title?.text
                                                    ?: content.id.toString()
                                            ),
                                            BaseAttribute.ItemFlexId(content.id),
                                            content.laneId?.let { BaseAttribute.LaneFlexId(it) },
                                            BaseAttribute.ItemPositionX(index),
                                            BaseAttribute.ItemPositionY(1),
                                            BaseAttribute.ItemType(
                                                if (isPrimary) ItemTypes.PrimaryFenveLorTile else ItemTypes.SecondaryFenveLorTile
                                            ),
                                            content.sortId?.let { BaseAttribute.ItemSortId(it) },
                                            BaseAttribute.LaneName(
                                                (if (index < dataItem.spacerIndex) LaneTypes.PrimaryFenveLorLane else LaneTypes.SecondaryFenveLorLane)
                                                    .toString()
                                            ),
                                            BaseAttribute.LaneType(
                                                if (index < dataItem.spacerIndex) LaneTypes.PrimaryFenveLorLane else LaneTypes.SecondaryFenveLorLane
                                            ),
                                        )
                                    )
                                }
                                // On focus, the content's onFocusIn runs first and the tile is
                                // marked selected afterwards.
                                Tiles.ContentTile(
                                    modifier = Modifier.padding(
                                        start = if (index == 0) 0.dp / 2 else FenveLor.Defaults.O_LANEBASE_FENVELOR_ITEM_SPACE
                                    ),
                                    id = tileId,
                                    title = content.title,
                                    isSelected = selectedTileId.value == tileId,
                                    isChecked = content.checked,
                                    editModeEnabled = editModeEnabled,
                                    subtitle = content.editorialLabel,
                                    badgeCount = content.notification,
                                    isNew = content.dotIndicator,
                                    backgroundImageUrl = content.backgroundImageUrl,
                                    imageUrl = content.foregroundImageUrl,
                                    background = content.backgroundBrush,
                                    icon = content.icon,
                                    onUnfocus = content.onFocusOut,
                                    onClick = content.onClick,
                                    onFocus = {
                                        content.onFocusIn?.invoke(it)
                                        selectedTileId.value = tileId
                                    },
                                )
                            }

                            is FenveLor.FenveLorTileEditMode<*> -> {
                                // Both isActive and isEnabled come from !disabled. The three
                                // animatables are null when the lane was reached through render.
                                Tiles.EditModeTile(
                                    modifier = Modifier.padding(
                                        start = if (index == 0) 0.dp / 2 else FenveLor.Defaults.O_LANEBASE_FENVELOR_ITEM_SPACE
                                    ),
                                    id = tileId,
                                    title = content.title,
                                    isActive = !content.disabled,
                                    isSelected = selectedTileId.value == tileId,
                                    editModeEnabled = editModeEnabled,
                                    background = content.backgroundBrush,
                                    leftMovingBehavior = content.editModeLeftMovingBehavior,
                                    rightMovingBehavior = content.editModeRightMovingBehavior,
                                    deleteBehavior = content.editModeDeleteBehavior,
                                    isEditModeSelected = content.editModeSelected,
                                    isDeletable = content.editModeChangeable,
                                    isMovable = content.editModeMoveable,
                                    position = content.editModeMovementDistance,
                                    horizontalAnimatable = editModeHorizontalAnimatable,
                                    verticalAnimatable = editModeVerticalAnimatable,
                                    changeAnimatable = editModeChangeAnimatable,
                                    isEnabled = !content.disabled,
                                    onFocus = {
                                        content.onFocusIn?.invoke(it)
                                        selectedTileId.value = tileId
                                    },
                                    onUnfocus = content.onFocusOut,
                                    onClick = content.onClick,
                                    onDelete = content.onDeleteClick,
                                )
                            }

                            else -> {}
                        }
                    }
                }

                // Adds a trailing gap, the width of the end safe area, after the last tile inside
                // the scrolled content. This is in addition to the contentPadding given to the
                // row.
                Spacer(Modifier.width(AppTheme.dimens.safeAreaEnd))
            }
        }
    }

}

/**
 * Animates the lane to a precomputed tile offset over 300 ms with outSine easing.
 */
private suspend fun scrollToItem(
    scrollState: ScrollState,
    density: Density,
    position: TilePosition,
) {
    // The dp offset is rounded to whole pixels at the current density; at density 2, an offset of
    // 100.5.dp becomes 201 px. Targets beyond the content stop at the scroll state's maximum
    // value.
    scrollState.animateScrollTo(
        with(density) { position.position.roundToPx() },
        TweenSpec(durationMillis = 300, easing = Easings.outSine),
    )
}

/**
 * Creates tile ID for navigation
 */
private fun tileIdFor(tileId: Int): String =
    FenveLor.Defaults.O_LANEBASE_FENVELOR_NAVIGATION_ID_PREFIX + tileId.toString().replace("-", "_")
