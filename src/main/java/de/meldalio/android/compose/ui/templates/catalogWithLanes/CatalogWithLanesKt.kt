/*
 * Lays out a catalog page as a stage, a FenveLor section and a list of lanes inside one scrollable
 * column, with a background image and a mini preview behind them. Focus entering a section sets
 * the saved section ordinal and the target of a shared MutableTransitionState, then scrolls the
 * column to that section. The transition state drives the content offset and the preview opacity
 * together, and the ordinal picks whether the background follows the preview data or the stage
 * data. Nothing but the background is composed until isLoaded is true, and the transition is
 * created from the saved ordinal at that point.
 */
package de.meldalio.android.compose.ui.templates.catalogWithLanes

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.animateDp
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.compose.runtime.composeWith
import app.configuration.AppContext
import app.monitoring.context.BaseAttribute
import background.BackgroundImageLayer
import background.BackgroundLayers
import config.environment
import config.settings
import de.meldalio.android.compose.foundation.LaneState
import de.meldalio.android.compose.foundation.scrollSpacing
import de.meldalio.android.compose.navigation.NavigationHost
import de.meldalio.android.compose.ui.Global.PageFocusState
import de.meldalio.android.compose.ui.background.Behavior
import de.meldalio.android.compose.ui.background.Backgrounds
import de.meldalio.android.compose.ui.molecules.preview.MiniPreview
import de.meldalio.android.compose.ui.molecules.preview.Previews
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import de.meldalio.android.compose.ui.templates.catalogWithLanes.CatalogWithLanes.Constants.CatalogWithLanesSections
import de.meldalio.systemmonitoring.LaneTypes
import de.meldalio.util.log.Logger
import focus.FocusTracker
import compose.router.ValueHolder
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import lanes.Lanes
import monitoring.MonitoredSection
import app.easing.Easings
import routes.CatalogRoute
import scope.CatalogScope
import app.lane.ScrollableSection
import app.lane.shaderGradient
import scrollable.ScrollableSections
import scrollable.SectionContainer
import scrollable.rememberSectionScrollState
import app.list.ListSelection
import app.list.ListSelectionState
import selection.rememberListSelectionState
import app.stage.preview.StageState
import tv.theme.AppTheme
import theme.LocalBackgroundColor
import theme.rememberScrollSpacing

// Writes a debug message under the catalog tag when debug logging is enabled.
private inline fun logDebug(message: () -> String) {
    // The message lambda runs only when debug logging is enabled, an output is set and the level
    // allows DEBUG, so no string is built otherwise. Being inline, the lambda adds no allocation
    // at call sites.
    if (AppContext.environment.settings.isDebugLoggingEnabled) {
        val output = Logger.output
        if (output != null && Logger.level <= Logger.Level.DEBUG) {
            output("T_CatalogWithLanes", message(), null, null, true)
        }
    }
}

/**
 * Only Item carries background data, so this and the next accessors return null for every other
 * state.
 */
val CatalogWithLanes.CatalogWithLanesState.backgroundImageUrl: String?
    get() = (this as? CatalogWithLanes.CatalogWithLanesState.Item)?.backgroundImageUrl

val CatalogWithLanes.CatalogWithLanesState.themeBackgroundImageUrl: String?
    get() = (this as? CatalogWithLanes.CatalogWithLanesState.Item)?.themeBackgroundImageUrl

val CatalogWithLanes.CatalogWithLanesState.customGradientColor: Color?
    get() = (this as? CatalogWithLanes.CatalogWithLanesState.Item)?.customGradientColor

val CatalogWithLanes.CatalogWithLanesState.stageBehavior: Behavior?
    get() = (this as? CatalogWithLanes.CatalogWithLanesState.Item)?.stageBehavior

/**
 * A null argument means "keep the current value", so this cannot clear a field back to null. For
 * example, copyOrNew(hideImage = true) on an Item only flips hideImage and keeps its URLs.
 */
fun CatalogWithLanes.CatalogWithLanesState.copyOrNew(backgroundImageUrl: String? = null, themeBackgroundImageUrl: String? = null, hideImage: Boolean? = null, stageBehavior: Behavior? = null, customGradientColor: Color? = null): CatalogWithLanes.CatalogWithLanesState.Item {
    return if (this is CatalogWithLanes.CatalogWithLanesState.Item) {
        copy(
            backgroundImageUrl = backgroundImageUrl ?: this.backgroundImageUrl,
            themeBackgroundImageUrl = themeBackgroundImageUrl ?: this.themeBackgroundImageUrl,
            hideImage = hideImage ?: this.hideImage,
            stageBehavior = stageBehavior ?: this.stageBehavior,
            customGradientColor = customGradientColor ?: this.customGradientColor
        )
    } else {
        // Any state that is not an Item starts from these defaults: image shown and StageRegular
        // behaviour.
        CatalogWithLanes.CatalogWithLanesState.Item(
            backgroundImageUrl = backgroundImageUrl,
            themeBackgroundImageUrl = themeBackgroundImageUrl,
            hideImage = hideImage ?: false,
            stageBehavior = stageBehavior ?: Behavior.StageRegular,
            customGradientColor = customGradientColor
        )
    }
}

/**
 * Non-Item states and a false flag both read as false, so only an Item can hide the image.
 */
val CatalogWithLanes.CatalogWithLanesState.hideImage: Boolean
    get() = (this as? CatalogWithLanes.CatalogWithLanesState.Item)?.hideImage == true

/**
 * Lane navigation ids are this prefix plus the lane's index after empty lanes are dropped, for
 * example "audiolane1".
 */
val CatalogWithLanes.Constants.AUDIOLANE_NAVIGATION_ID_PREFIX: String
    get() = "audiolane"

/**
 * Non-audio lanes get ids such as "lane0" and "lane2", sharing the index sequence with audio
 * lanes.
 */
val CatalogWithLanes.Constants.LANE_NAVIGATION_ID_PREFIX: String
    get() = "lane"

/**
 * 72.dp / 2 gives 36.dp. A focused lane is scrolled to sit this far below the top of the viewport.
 */
val CatalogWithLanes.Constants.LANE_SPACING: Dp
    get() = 72.dp / 2

val CatalogWithLanes.Constants.FENVELOR_NAVIGATION_ID: String
    get() = "fenveLor"


/**
 * Public entry point. It builds the scroll action from position and hands everything else
 * unchanged to the implementation.
 */
@Composable
fun <T> CatalogWithLanes.T_CatalogWithLanes(
    id: String,
    imageDataPreview: State<CatalogWithLanes.CatalogWithLanesState>,
    imageDataStage: State<CatalogWithLanes.CatalogWithLanesState>,
    stageData: State<StageState.StageData>,
    previewData: State<Previews.PreviewState>,
    catalogData: State<CatalogWithLanes.CatalogData<T>>,
    initialReveal: Boolean = false,
    isLoaded: State<Boolean>,
    position: ScrollState,
    catalogFocusedChanged: (@Composable (CatalogScope) -> Unit)? = null
) {
    logDebug { "render" }

    // Scrolls the catalog so that the focused section sits the given spacing below the top.
    val scrollTo: suspend (Offset?, Float) -> Unit = { offset, spacing ->
        if (offset != null) {
            // With offset.y = 500f and a spacing of 72px (36dp at density 2), this animates to 428
            // over 300 ms. toInt() drops any fractional pixel.
            position.animateScrollTo(
                (offset.y - spacing).toInt(),
                TweenSpec(durationMillis = 300, easing = Easings.Standard)
            )
        }
    }

    CatalogWithLanesImplementation(
        id,
        imageDataPreview,
        imageDataStage,
        stageData,
        previewData,
        catalogData,
        initialReveal,
        isLoaded,
        position,
        catalogFocusedChanged,
        scrollTo
    )
}

@Composable
private fun <T> CatalogWithLanesImplementation(
    id: String,
    imageDataOfPreview: State<CatalogWithLanes.CatalogWithLanesState>,
    imageDataOfStage: State<CatalogWithLanes.CatalogWithLanesState>,
    stageData: State<StageState.StageData>,
    previewData: State<Previews.PreviewState>,
    catalogData: State<CatalogWithLanes.CatalogData<T>>,
    initialReveal: Boolean,
    isLoaded: State<Boolean>,
    position: ScrollState,
    catalogFocusedChanged: (@Composable (CatalogScope) -> Unit)? = null,
    scrollTo: suspend (Offset?, Float) -> Unit
) {
    logDebug { "CatalogWithLanesImplementation - render - level 1" }
    // Section-level scroll bookkeeping handed to ScrollableSections, separate from the catalog
    // ScrollState position.
    val scrollState = rememberSectionScrollState()

    // Starts at 0 on each new composition because it is only remembered, not saved, and is shared
    // with the FenveLor layer and the back-key container.
    val focusedIndexState = remember { mutableStateOf(0) }

    // Saved across recreation. initialReveal starts the page on the stage; otherwise it starts
    // below it.
    val pageInFocusState = rememberSaveable {
        mutableStateOf(
            if (initialReveal) PageFocusState.OnStage else PageFocusState.BelowStage
        )
    }

    // Stored as an ordinal so it can be saved. With initialReveal it starts on Stage, or on Lane
    // when the stage is empty; otherwise on FenveLor. The ordinals must match
    // CatalogWithLanesSections entry order, because they index entries directly.
    val currentSection = rememberSaveable {
        // For example, initialReveal with EmptyStageData yields Lane's ordinal, and initialReveal
        // = false always yields FenveLor's, whatever the stage holds.
        mutableStateOf(if (initialReveal && stageData.value != StageState.StageData.EmptyStageData) CatalogWithLanesSections.Stage.ordinal
        else if (initialReveal && stageData.value == StageState.StageData.EmptyStageData) CatalogWithLanesSections.Lane.ordinal
        else CatalogWithLanesSections.FenveLor.ordinal)
    }

    // region Background Image
    renderBackgroundImage(imageDataOfPreview, imageDataOfStage, currentSection, pageInFocusState)
    // endregion


    if (isLoaded.value) {
        logDebug { "CatalogWithLanesImplementation - render - level 2" }
        // Created once from the saved ordinal when loading completes. Later changes go through
        // targetState, so both currentSection and this state must be updated together, as the
        // section callbacks do.
        val sectionTransition = remember { MutableTransitionState(CatalogWithLanesSections.entries[currentSection.value]) }

        // The ambient colour is read before remember so it can serve as the fallback when the
        // theme has none.
        val defaultBackgroundColor = LocalBackgroundColor.current
        // Remembered without keys, so the colour chosen on first load stays for this composition
        // even if catalogData later changes its theme.
        val backgroundColor = remember { catalogData.value.theme.backgroundColor ?: defaultBackgroundColor }

        // Descendants, including StageBackground's gradient, read this colour through
        // LocalBackgroundColor.
        CompositionLocalProvider(LocalBackgroundColor provides backgroundColor) {
            logDebug { "CatalogWithLanesImplementation - render - level 3" }
            // Leaving the host has no extra handling here; back handling is attached inside
            // through BackKeys.
            CatalogRoute.NavigationHost(id = id, focusable = true, onExit = {}) { scope ->
                // The catalog's container with this page's states (its stage backdrop offset unused): its BACK and EXIT keys.
                CatalogContainerContent(null, remember { mutableStateOf(0f) }, sectionTransition, initialReveal, catalogData, position, position,
                    pageInFocusState, focusedIndexState, currentSection, scrollTo, stageData).BackKeys(scope, rememberCoroutineScope())
                // The preview fades in only while the transition targets Lane.
                renderCatalogPreviewEntry(previewData, sectionTransition)

                // The whole section column moves down by the animated offset: 165.dp for Stage and
                // 0 for the other sections.
                renderContentOffset(sectionTransition) { contentOffset ->
                    ScrollableSections(scrollState, position, contentOffset) { focusTracker ->
                        renderCatalogFenveLorEntry(
                            currentSection,
                            sectionTransition,
                            scrollTo,
                            catalogData,
                            pageInFocusState,
                            position,
                            focusedIndexState,
                            focusTracker
                        )

                        // The stage entry sits between FenveLor and the lanes in column order and
                        // receives currentSection, so it can move focus state to itself.
                        renderCatalogStageEntry(stageData, pageInFocusState, currentSection, scrollTo, sectionTransition)

                        renderCatalogLanesEntry(
                            currentSection,
                            sectionTransition,
                            scrollTo,
                            catalogData,
                            pageInFocusState,
                            focusTracker,
                            initialReveal
                        )
                    }
                }

                // Called on each composition of the host content with the navigation scope.
                catalogFocusedChanged?.invoke(scope)
            }
        }
    }
}

@Composable
private fun renderContentOffset(
    currentSection: MutableTransitionState<CatalogWithLanesSections>,
    content: @Composable (State<Dp>) -> Unit
) {
    // Updates from the shared MutableTransitionState. Changing targetState anywhere animates this
    // offset together with the preview opacity.
    val transition = updateTransition(currentSection, label = "CatalogWithLanesImplementation")
    val yOffset = transition.animateDp(label = "contentOffsetAnimation") { section ->
        when (section) {
            CatalogWithLanesSections.FenveLor -> 0.dp / 2
            // 330.dp / 2 is 165.dp. FenveLor and Lane add no offset.
            CatalogWithLanesSections.Stage -> 330.dp / 2
            CatalogWithLanesSections.Lane -> 0.dp / 2
        }
    }

    content(yOffset)
}

@Composable
private fun renderPreviewOpacity(
    currentSection: MutableTransitionState<CatalogWithLanesSections>,
    content: @Composable (State<Float>) -> Unit
) {
    val transition = updateTransition(currentSection, label = "CatalogWithLanesImplementation")
    // Fades from 0 to 1 when the section becomes Lane and back to 0 for Stage and FenveLor.
    val opacity = transition.animateFloat(label = "previewOpacityAnimation") { section ->
        when (section) {
            CatalogWithLanesSections.Lane -> 1.0f
            else -> 0.0f
        }
    }

    content(opacity)
}

@Composable
private fun renderBackgroundImage(
    imageDataOfPreview: State<CatalogWithLanes.CatalogWithLanesState>,
    imageDataOfStage: State<CatalogWithLanes.CatalogWithLanesState>,
    currentSection: State<Int>,
    pageInFocusState: State<PageFocusState>
) {
    logDebug { "BackgroundImage - render" }
    // Throws if the saved ordinal is outside CatalogWithLanesSections.entries.
    val section = CatalogWithLanesSections.entries[currentSection.value]

    // In the lanes the background follows the preview data; in every other section it follows the
    // stage data.
    if (section == CatalogWithLanesSections.Lane) {
        BackgroundLayers.BackgroundImageLayer(
            Modifier.graphicsLayer {
                // Hiding uses alpha 0 instead of removing the layer, so the layer stays composed
                // with its URL.
                alpha = if (imageDataOfPreview.value.hideImage) 0.0f else 1.0f
            },
            if (imageDataOfPreview.value.stageBehavior == Behavior.PromoLane) Behavior.PromoLane
            else Behavior.Lane,
            imageDataOfPreview.value.backgroundImageUrl ?: "",
            pageInFocusState.value,
            !(imageDataOfPreview.value is CatalogWithLanes.CatalogWithLanesState.NoBackground),
            imageDataOfPreview.value.themeBackgroundImageUrl,
            imageDataOfPreview.value.customGradientColor
        )
    } else {
        BackgroundLayers.BackgroundImageLayer(
            Modifier.graphicsLayer {
                alpha = if (imageDataOfStage.value.hideImage) 0.0f else 1.0f
            },
            imageDataOfStage.value.stageBehavior
                ?: Behavior.StageRegular,
            imageDataOfStage.value.backgroundImageUrl ?: "",
            pageInFocusState.value,
            !(imageDataOfStage.value is CatalogWithLanes.CatalogWithLanesState.NoBackground),
            imageDataOfStage.value.themeBackgroundImageUrl,
            imageDataOfStage.value.customGradientColor
        )
    }
}

@Composable
private fun rememberLaneCount(lane: Lanes.LaneData<out Tiles.Tile<*, *>>): ListSelectionState {
    // Saved so the last seen version survives recreation. The selection is then reset only when
    // the data really changed.
    val savedDataVersion = rememberSaveable { ValueHolder(lane.dataVersion) }
    val listState = rememberListSelectionState(0)

    // The lane content changed: start again at the first tile.
    if (savedDataVersion.value != lane.dataVersion) {
        savedDataVersion.value = lane.dataVersion
        // The check runs during composition, so the first frame after a data change already shows
        // tile 0 selected.
        listState.select(ListSelection(0))
    }
    return listState
}

@Composable
private fun <T> renderCatalogLanesEntry(
    currentSectionIndex: MutableState<Int>,
    currentSection: MutableTransitionState<CatalogWithLanesSections>,
    scrollTo: suspend (Offset?, Float) -> Unit,
    catalogData: State<CatalogWithLanes.CatalogData<T>>,
    pageInFocusState: MutableState<PageFocusState>,
    focusTracker: FocusTracker<Int>,
    hasInitialFocus: Boolean
) {
    // Recomputed only when catalogData.value changes identity, not on every recomposition.
    val lanesData = remember(catalogData.value) {
        // Empty lanes are dropped before indexing, so indices and ids stay contiguous. Lanes A
        // (empty), B and C become indices 0 and 1.
        val laneItems = catalogData.value.lanes
            .filter { !it.isEmpty }
            .mapIndexed { index, lane ->
                // Lanes containing audio tiles keep only their audio tiles.
                if (lane.tiles.any { it is Tiles.AudioTile<*> }) {
                    // One audio tile is enough to make the lane an audio lane; its other tiles are
                    // removed from the new LaneData, while its title, icon, version and tracking
                    // fields are kept.
                    LaneItemData(
                        index = index,
                        id = CatalogWithLanes.Constants.AUDIOLANE_NAVIGATION_ID_PREFIX + index,
                        itemType = LaneItemType.Audio,
                        laneItem = Lanes.LaneData(
                            lane.title,
                            lane.iconRes,
                            lane.tiles.mapNotNull { it as? Tiles.AudioTile<*> },
                            lane.isEmpty,
                            lane.dataVersion,
                            lane.trackingId,
                            lane.trackingName
                        )
                    )
                } else {
                    // Lanes with no audio tile are passed through unchanged.
                    LaneItemData(
                        index = index,
                        id = CatalogWithLanes.Constants.LANE_NAVIGATION_ID_PREFIX + index,
                        itemType = LaneItemType.Landscape,
                        laneItem = lane
                    )
                }
            }

        // Link every lane to its neighbours for vertical navigation.
        laneItems.mapIndexed { index, item ->
            item.copy(
                up = if (index == 0) null else ({ laneItems[index - 1].id }),
                down = { laneItems.getOrNull(index + 1)?.id }
            )
        }
    }


    // One section per lane. The remembered states inside the loop are keyed by position, so each
    // lane's state follows its place in lanesData.
    for (laneItem in lanesData) {
        logDebug { "CatalogWithLanesImplementation - render - CatalogLanes level 1 (${laneItem.id})" }
        // Gives the lane its tile selection, reset to the first tile whenever the lane's
        // dataVersion changes.
        val listState = rememberLaneCount(laneItem.laneItem)
        // Saved per lane and starting Below. The focus callbacks and the effect below switch it
        // among Active, Above and Below.
        val laneState = rememberSaveable { mutableStateOf(LaneState.Below) }

        // Keyed on Unit, so it starts once per lane and keeps watching the section ordinal while
        // the lane stays composed.
        LaunchedEffect(Unit) {
            snapshotFlow { currentSectionIndex.value }
                .onEach { sectionIndex ->
                    if (sectionIndex != CatalogWithLanesSections.Lane.ordinal) {
                        // Leaving the lanes for the stage or FenveLor pushes every lane back to
                        // Below, including the one that was Active.
                        laneState.value = LaneState.Below
                    }
                }
                .collect()
        }

        ScrollableSection(
            { offset ->
                currentSectionIndex.value = CatalogWithLanesSections.Lane.ordinal
                currentSection.targetState = CatalogWithLanesSections.Lane
                laneState.value = LaneState.Active
                scrollTo(offset, CatalogWithLanes.Constants.LANE_SPACING.toPx())
            },
            {
                // Runs when focus leaves: a tracker value of 1 puts the lane Above, anything else
                // puts it Below.
                laneState.value = if (focusTracker.current == 1) LaneState.Above else LaneState.Below
            }
        ) {
            logDebug { "CatalogWithLanesImplementation - render - CatalogLanes level 2 (${laneItem.id})" }
            SectionContainer(
                sectionItem(
                    if (laneItem.index == 0) Modifier.then(Modifier.padding(top = CatalogWithLanes.Constants.LANE_SPACING - 25.dp / 2))
                    else Modifier
                ).scrollSpacing(rememberScrollSpacing(AppTheme.dimensions)),
                laneState
            ) {
                LaneLayer(
                    laneItem,
                    hasInitialFocus,
                    catalogData,
                    laneState,
                    listState,
                    pageInFocusState
                )
            }
        }
    }
}

@Composable
private fun <T> renderCatalogFenveLorEntry(
    currentSectionIndex: MutableState<Int>,
    currentSection: MutableTransitionState<CatalogWithLanesSections>,
    scrollTo: suspend (Offset?, Float) -> Unit,
    catalogData: State<CatalogWithLanes.CatalogData<T>>,
    pageInFocusState: MutableState<PageFocusState>,
    scrollState: ScrollState,
    focusedIndexState: MutableState<Int>,
    focusTracker: FocusTracker<Int>
) {
    // FenveLor has its own saved LaneState, separate from the lanes' states.
    val laneState = rememberSaveable { mutableStateOf(LaneState.Below) }

    // Unlike the lanes, nothing here resets this state when another section is entered; only the
    // leave callback changes it.
    ScrollableSection(
        { offset ->
            currentSectionIndex.value = CatalogWithLanesSections.FenveLor.ordinal
            currentSection.targetState = CatalogWithLanesSections.FenveLor
            laneState.value = LaneState.Active
            // Spacing 0 scrolls the section's offset to the very top of the viewport.
            scrollTo(offset, 0.0f)
        },
        {
            laneState.value = if (focusTracker.current == 1) LaneState.Above else LaneState.Below
        }
    ) {
        logDebug { "CatalogWithLanesImplementation - render - CatalogFenveLor" }
        SectionContainer(
            sectionItem(Modifier)
                .padding(top = 49.dp / 2)
                .scrollSpacing(rememberScrollSpacing(AppTheme.dimensions)),
            laneState
        ) {
            FenveLorLayer(
                catalogData,
                focusedIndexState,
                scrollState,
                pageInFocusState
            )
        }
    }
}

@Composable
private fun renderCatalogPreviewEntry(
    previewData: State<Previews.PreviewState>,
    currentSection: MutableTransitionState<CatalogWithLanesSections>
) {
    logDebug { "CatalogWithLanesImplementation - render - CatalogPreview" }
    renderPreviewOpacity(currentSection) { previewOpacity ->
        Previews.MiniPreview(
            modifier = Modifier
                .padding(start = AppTheme.dimensions.horizontalMargin, top = AppTheme.dimensions.verticalMargin)
                .graphicsLayer {
                    // Read inside graphicsLayer, so the animated opacity changes only the layer,
                    // without recomposing MiniPreview.
                    alpha = previewOpacity.value
                },
            previewData = previewData
        )
    }
}

@Composable
private fun renderCatalogStageEntry(
    stageData: State<StageState.StageData>,
    pageState: MutableState<PageFocusState>,
    // The section the focus is in and the catalog's scroll: the focus entering the stage moves both to it.
    currentSectionIndex: MutableState<Int>?,
    scrollTo: suspend (Offset?, Float) -> Unit,
    currentSection: MutableTransitionState<CatalogWithLanesSections>
) {
    logDebug { "CatalogWithLanesImplementation - render - CatalogStage" }
    // listOfNotNull drops the name attribute when the stage has no title, leaving three
    // attributes.
    val attributes = listOfNotNull(
        BaseAttribute.ItemPositionY(0),
        BaseAttribute.LaneName(LaneTypes.StageLane.toString()),
        BaseAttribute.LaneType(LaneTypes.StageLane),
        stageData.value.title?.let { title ->
            BaseAttribute.ItemName(title)
        }
    )

    // The scope belongs to this entry's composition, so a scroll launched when the stage is opened
    // is cancelled if the entry leaves.
    val scope = rememberCoroutineScope()
    MonitoredSection.Container(attributes) {
        // The stage takes the same animated opacity as the preview, driven by the shared
        // transition state.
        renderPreviewOpacity(currentSection) { opacity ->
            renderStage(stageData, pageState, opacity, currentSectionIndex?.let { StageOpenLambda(pageState, it, currentSection, scope, scrollTo) })
        }
    }
}

/**
 * The catalog's stage entry (its opacity following [sections]) in the form the compiled lanes
 * lambda (RenderLanesLambda) calls it, composed with the [composer] it is handed.
 */
internal fun renderCatalogLanes(
    stageData: State<StageState.StageData>,
    pageFocusState: MutableState<PageFocusState>,
    sections: MutableTransitionState<CatalogWithLanesSections>,
    composer: Composer,
    changed: Int
) {
    // Passing null for the section index means no stage-open action is built, and the scroll
    // action does nothing.
    composeWith(composer) { renderCatalogStageEntry(stageData, pageFocusState, null, { _, _ -> }, sections) }
}

/**
 * The personal bar's section in the form the compiled column body (ScrollableColumnContent) calls
 * it: the same parameters as [renderCatalogFenveLorEntry], whose section it is.
 */
@Composable
internal fun StageSection(
    stageIndex: MutableState<Int>,
    sections: MutableTransitionState<CatalogWithLanesSections>,
    progressAnimation: suspend (Offset?, Float) -> Unit,
    data: State<CatalogWithLanes.CatalogWithLanesData<*>>,
    focusState: MutableState<PageFocusState>,
    scrollState: ScrollState,
    indexState: MutableState<Int>,
    selection: FocusTracker<Int>
) {
    // The unchecked cast only changes the generic view of the data; the argument is forwarded
    // unchanged.
    @Suppress("UNCHECKED_CAST")
    renderCatalogFenveLorEntry(stageIndex, sections, progressAnimation, data as State<CatalogWithLanes.CatalogData<Any?>>, focusState, scrollState, indexState, selection)
}

/** The lanes' sections in the compiled column body's form: [renderCatalogLanesEntry]'s ([hasSelection] its initial focus). */
@Composable
internal fun LanesSection(
    stageIndex: MutableState<Int>,
    sections: MutableTransitionState<CatalogWithLanesSections>,
    progressAnimation: suspend (Offset?, Float) -> Unit,
    data: State<CatalogWithLanes.CatalogWithLanesData<*>>,
    focusState: MutableState<PageFocusState>,
    selection: FocusTracker<Int>,
    hasSelection: Boolean
) {
    // The same unchecked cast as StageSection, with all other arguments forwarded unchanged.
    @Suppress("UNCHECKED_CAST")
    renderCatalogLanesEntry(stageIndex, sections, progressAnimation, data as State<CatalogWithLanes.CatalogData<Any?>>, focusState, selection, hasSelection)
}

/**
 * The content offset (by [sections]) handed to the compiled lanes body: [renderContentOffset] in the
 * compiled container's (CatalogContainerContent's) call form.
 */
@Composable
internal fun SectionTransition(sections: MutableTransitionState<CatalogWithLanesSections>, content: LaneItemContent) =
    renderContentOffset(sections) { offset -> content(offset) }

/**
 * The stage's backdrop in the compiled container's call form: the stage gradient (as the page
 * background draws it over a stage image) in the catalog's background colour, moved down by [offset]
 * pixels and shown with the stage (the complement of the preview's opacity, by [sections]).
 */
@Composable
internal fun StageBackground(offset: State<Float>, sections: MutableTransitionState<CatalogWithLanesSections>) {
    // The gradient takes the nearest provided background colour, which inside the catalog is the
    // theme colour chosen at load.
    val color = LocalBackgroundColor.current
    // Rebuilt only when the colour changes, not on every recomposition.
    val gradients = remember(color) { AppTheme.gradients.stageGradient(color) }
    renderPreviewOpacity(sections) { opacity ->
        val stageOpacity = remember(opacity) { StageOpacityLayerBlock(opacity) }
        Box(
            Modifier.fillMaxSize()
                .graphicsLayer {
                    // The opacity block runs first and the translation is applied after it, both
                    // in the draw layer and without recomposition.
                    stageOpacity(this)
                    // The offset is in pixels, so a value of 120f moves the gradient 120px down
                    // whatever the density.
                    translationY = offset.value
                }
                .shaderGradient(gradients)
        )
    }
}
