package de.meldalio.android.compose.ui.templates.catalogWithLanes

import accessibility.LaneAccessibility
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import app.navigation.layer.renderNavigationHost
import kotlinx.coroutines.launch
import scrollable.LocalSectionsArea
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Dp
import app.compose.runtime.readWith
import app.lane.PositionTracker
import app.list.ListSelectionState
import app.navigation.layer.FocusComponent
import app.navigation.layer.FocusNavigator
import app.navigation.layer.LayerScope
import app.stage.preview.StageState
import app.stage.preview.render
import de.meldalio.android.compose.foundation.LaneState
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.ui.Global.PageFocusState
import de.meldalio.android.compose.ui.molecules.tile.M_TILE_CONTENT_HEIGHT
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import detailpage.ThemeData
import fenvelor.FenveLor
import fenvelor.render
import fenvelor.renderLaneBaseLandscape
import tv.theme.AppTheme
import tv.theme.TvDimensions

// The lanes template's layers and the names its source reads (CatalogWithLanesKt).

/** The section's item: [modifier] with the section's position tracked (the catalog scrolls to it). */
internal fun PositionTracker.sectionItem(modifier: Modifier): Modifier = with(this) { modifier.positionModifier() }

/** A lane's plain title. */
internal val FenveLor.LaneItem<*>.title: String? get() = coloredTitle?.text

/** A lane has no icon of its own. */
internal val FenveLor.LaneItem<*>.iconRes: Int? get() = null

/** A lane's content version: it changes when its tiles change. */
internal val FenveLor.LaneItem<*>.dataVersion: Int get() = tiles.hashCode()

/** The lane's monitoring id and name: its flex id and its lane type. */
internal val FenveLor.LaneItem<*>.trackingId: Int get() = flexId
internal val FenveLor.LaneItem<*>.trackingName: String? get() = laneType.name

/** The catalog's theme gives no page colour of its own: the page keeps its background colour. */
internal val ThemeData.backgroundColor: Color? get() = null

/** The stage's title (its text). */
internal val StageState.StageData.title: String? get() = text

/** The page's margins: the safe area. */
internal val TvDimensions.horizontalMargin: Dp get() = safeAreaStart
internal val TvDimensions.verticalMargin: Dp get() = safeAreaTop

/**
 * One lane of the catalog: its tiles in a landscape lane (an audio lane for audio tiles) whose selection [listState] keeps; the first
 * lane takes the initial focus when [hasInitialFocus]; focus in it marks the page as below the stage.
 */
@Composable
internal fun <T> LaneLayer(
    laneItem: LaneItemData,
    hasInitialFocus: Boolean,
    catalogData: State<CatalogWithLanes.CatalogData<T>>,
    laneState: MutableState<LaneState>,
    listState: ListSelectionState,
    pageInFocusState: MutableState<PageFocusState>,
) {
    if (laneItem.itemType == LaneItemType.Audio) {
        // a lane of audio tiles: the audio lane (fenvelor/TileLane.kt), as AnimatedLaneOpacityContent's Audio branch calls it
        @Suppress("UNCHECKED_CAST")
        FenveLor.render(Modifier, laneItem.id, laneItem.laneItem as FenveLor.LaneItem<Tiles.AudioTile<*>>, listState.selection,
            listState.onSelectionChanged, LaneAccessibility(laneItem.previousLaneTitle, laneItem.nextLaneTitle)) { pageInFocusState.value = PageFocusState.BelowStage }
        return
    }
    @Suppress("UNCHECKED_CAST")
    FenveLor.renderLaneBaseLandscape(
        tag = laneItem.id,
        dataItem = laneItem.laneItem as FenveLor.LaneItem<Tiles.TypedTile<*, *>>,
        listSelection = listState.selection,
        onIndexChanged = listState.onSelectionChanged,
        showTitle = true,
        onFocusIn = { pageInFocusState.value = PageFocusState.BelowStage },
    )
}

/**
 * The personal bar: the catalog's personal bar row, scrolled by [scrollState]; a click keeps the
 * tile's index in [focusedIndexState] (0 without one); focus in it marks the page as on the bar.
 */
@Composable
internal fun <T> FenveLorLayer(
    catalogData: State<CatalogWithLanes.CatalogData<T>>,
    focusedIndexState: MutableState<Int>,
    scrollState: ScrollState,
    pageInFocusState: MutableState<PageFocusState>,
) {
    // The bar's container holds its tiles (the catalog's BACK and EXIT keys focus its first tile by their ids below it).
    FenveLor.render(
        id = CatalogWithLanes.Constants.fenveLorNavigationId,
        dataItem = catalogData.value.fenveLor,
        onItemClick = { focusedIndexState.value = it ?: 0 },
        scrollState = scrollState,
        onFocus = { pageInFocusState.value = PageFocusState.OnFenveLor },
    )
}

/**
 * The stage, shown while the preview is hidden (its opacity the preview's complement); [onGain] hears the focus
 * enter it (the catalog then makes the stage its section).
 */
@Composable
internal fun renderStage(stageData: State<StageState.StageData>, pageState: State<PageFocusState>, opacity: State<Float>, onGain: ((FocusComponent) -> Unit)? = null) {
    val layerBlock = remember(opacity) { StageOpacityLayerBlock(opacity) }
    // The stage stands below the personal bar: the focus coming to it scrolls the sections until its
    // buttons show at the window's bottom, once the stage's section has moved the content down (165dp).
    val area = LocalSectionsArea.current
    val scope = rememberCoroutineScope()
    val placed = remember { arrayOfNulls<LayoutCoordinates>(1) }
    val stageOffset = with(LocalDensity.current) { (330.dp / 2).toPx() }
    LayerScope.renderNavigationHost(onGain = onGain, onReturn = {
        val stage = placed[0]
        if (area != null && stage != null) scope.launch { area.scroll.animateScrollTo(area.scrollShowing(stage, stageOffset)) }
    }) {
        StageState.render(
            modifier = Modifier.onPlaced { placed[0] = it }.padding(start = AppTheme.dimensions.safeAreaStart, top = AppTheme.dimensions.safeAreaTop).graphicsLayer(layerBlock),
            id = "stage",
            stageData = stageData,
            focusState = pageState,
        )
    }
}

/** Dismisses the focus: it leaves the navigator (clearFocus), as the other dismiss handlers do. */
internal fun FocusNavigator.dismiss() = clearFocus()

/** The theme's sizes read with the [composer] a compiled lambda hands on ([changed]: its change bits). */
internal fun AppTheme.dimensions(composer: Composer, changed: Int): TvDimensions = readWith(composer) { dimensions }

/** The stage's margins on the spacing scale: its start and its top (as [renderStage] places it). */
internal val TvDimensions.space3: Dp get() = safeAreaStart
internal val TvDimensions.space5: Dp get() = safeAreaTop

/** The personal bar's navigation id (the constants' [FENVELOR_NAVIGATION_ID]). */
internal fun getFenveLorNavigationId(constants: CatalogWithLanes.Constants): String = constants.FENVELOR_NAVIGATION_ID

/** The lane's kind (its [LaneItemData.itemType]). */
internal val LaneItemData.type: LaneItemType get() = itemType

/** The theme's current sizes, as the catalog's lanes read them. */
internal val AppTheme.current: TvDimensions
    @Composable get() = dimens

/** A lane's side margins: the safe area's. */
internal val TvDimensions.laneStartPadding: Dp get() = safeAreaStart
internal val TvDimensions.laneEndPadding: Dp get() = safeAreaEnd

/** The height of a lane's background image: a content tile's. */
internal val TvDimensions.imageHeight: Dp get() = Tiles.Constants.M_TILE_CONTENT_HEIGHT

/** The content's vertical offset as a graphics layer block, under the name the compiled lane body uses. */
internal typealias OffsetLayer = OffsetLayerLambda
